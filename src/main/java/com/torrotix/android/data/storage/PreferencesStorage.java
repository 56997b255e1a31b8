/*
 * Implements KeyValueStorage on one private SharedPreferences file opened in the constructor. Each
 * getter delegates to the SharedPreferences getter of the same type, which returns the default
 * when the key is absent. Each setter opens an editor, writes one value and calls apply. A key
 * written with one type and read with another makes SharedPreferences throw ClassCastException.
 */
package com.torrotix.android.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PreferencesStorage implements KeyValueStorage {

    private static final String PREF_NAME = "torrotix-local.pref";

    @NonNull private SharedPreferences sharedPreferences;

    public PreferencesStorage(@NonNull Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance opens the same file, so all
        // instances see the same data.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override public boolean has(@NonNull String key) {
        return sharedPreferences.contains(key);
    }

    @Nullable @Override
    public String getValue(@NonNull String key, @Nullable String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override public void setValue(@NonNull String key, @Nullable String value) {
        // apply updates memory at once and writes to disk in the background. A null value removes
        // the key, so has then returns false.
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override public int getValue(@NonNull String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override public void setValue(@NonNull String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override public boolean getValue(@NonNull String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override public void setValue(@NonNull String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

}
