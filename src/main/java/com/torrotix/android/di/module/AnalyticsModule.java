/*
 * Builds the app's analytics manager, bound to the user account and given two reporting providers,
 * each constructed on the application context.
 */
package com.torrotix.android.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.analytics.provider.AmplitudeProvider;
import com.torrotix.android.data.analytics.provider.GoogleAnalyticsProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AnalyticsModule {

    @Provides
    @Singleton
    @NonNull
    public AnalyticsManager provideAnalyticsManager(@NonNull Context appContext,
                                                    @NonNull UserAccount userAccount) {

        // The manager is created with the user account first and then receives its providers. Both
        // providers are new objects belonging to this manager alone, because the helper methods
        // construct a fresh instance on every call.
        AnalyticsManager manager = new AnalyticsManager(userAccount);
        manager.addProvider(googleAnalyticsProvider(appContext));
        manager.addProvider(amplitudeProvider(appContext));
        return manager;
    }

    /**
     * Each helper is called once per manager creation and always returns a new instance.
     */
    private GoogleAnalyticsProvider googleAnalyticsProvider(@NonNull Context appContext) {
        return new GoogleAnalyticsProvider(appContext);
    }

    private AmplitudeProvider amplitudeProvider(@NonNull Context appContext) {
        return new AmplitudeProvider(appContext);
    }
}
