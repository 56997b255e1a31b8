/*
 * Binds three data-layer singletons: a data manager that combines the remote service with the
 * download DAO, a download manager, and key-value storage, the last two built on the application
 * context.
 */
package com.torrotix.android.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.DownloadManager;
import com.torrotix.android.data.cache.DownloadEntityDao;
import com.torrotix.android.data.remote.RemoteService;
import com.torrotix.android.data.storage.KeyValueStorage;
import com.torrotix.android.data.storage.PreferencesStorage;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataModule {

    @Provides
    @Singleton
    @NonNull
    public DataManager provideDataManager(@NonNull RemoteService remoteService,
                                          @NonNull DownloadEntityDao downloadEntityDao) {
        // Both dependencies arrive already resolved, so building the data manager here can trigger
        // creation of the HTTP client and the database helper upstream.
        return new DataManager(remoteService, downloadEntityDao);
    }

    @Provides
    @Singleton
    @NonNull
    public DownloadManager provideDownloadManager(@NonNull Context appContext) {
        return new DownloadManager(appContext);
    }

    @Provides
    @Singleton
    @NonNull
    public KeyValueStorage provideKeyValueStorage(@NonNull Context appContext) {
        // Storage is exposed as the KeyValueStorage interface while the concrete object is a
        // PreferencesStorage, so the user account binding depends only on the interface.
        return new PreferencesStorage(appContext);
    }
}
