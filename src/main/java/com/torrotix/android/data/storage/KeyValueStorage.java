/*
 * Typed key-value storage for String, int and boolean values. Each getter takes a default value
 * alongside the key, and has reports whether a key exists regardless of its value type.
 */
package com.torrotix.android.data.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface KeyValueStorage {

    boolean has(@NonNull String key);

    @Nullable String getValue(@NonNull String key, @Nullable String defaultValue);
    void setValue(@NonNull String key, @Nullable String value);

    int getValue(@NonNull String key, int defaultValue);
    void setValue(@NonNull String key, int value);

    boolean getValue(@NonNull String key, boolean defaultValue);
    void setValue(@NonNull String key, boolean value);

}
