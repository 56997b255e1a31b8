/*
 * Keeps the application context passed in at construction and serves three singleton bindings:
 * that context, a user account built on key-value storage, and a billing client.
 */
package com.torrotix.android.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.storage.KeyValueStorage;

import dagger.Provides;

import javax.inject.Singleton;

import org.solovyev.android.checkout.Billing;

@dagger.Module
public class AppModule {

    @NonNull
    private final Context appContext;

    /**
     * This is the only module with a required constructor argument, which is why the component
     * builder demands it explicitly instead of creating a default.
     */
    public AppModule(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    @Provides
    @Singleton
    @NonNull
    Context provideContext() {
        return appContext;
    }

    @Provides
    @Singleton
    @NonNull
    UserAccount provideUserAccount(@NonNull KeyValueStorage storage) {
        return new UserAccount(storage);
    }

    @Provides
    @Singleton
    @NonNull
    Billing provideBilling() {
        // Billing is built on the stored context with a default configuration that overrides only
        // the public key lookup.
        return new Billing(appContext, new Billing.DefaultConfiguration() {
            @Override
            public @NonNull String getPublicKey() {
                return "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY";
            }
        });
    }
}
