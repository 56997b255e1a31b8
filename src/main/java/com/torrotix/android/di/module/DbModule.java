/*
 * Provides the ORMLite database helper for the application context, and a download DAO built on
 * that helper's connection source.
 */
package com.torrotix.android.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torrotix.android.data.cache.DbHelper;
import com.torrotix.android.data.cache.DownloadEntity;
import com.torrotix.android.data.cache.DownloadEntityDao;

import dagger.Provides;

import java.sql.SQLException;

import javax.inject.Singleton;

@dagger.Module
public class DbModule {

    @Provides
    @Singleton
    @NonNull
    public DbHelper provideDbHelper(@NonNull Context context) {
        // The helper is obtained from ORMLite's OpenHelperManager, not constructed directly.
        return OpenHelperManager.getHelper(context, DbHelper.class);
    }

    @Provides
    @Singleton
    @NonNull
    public DownloadEntityDao provideDownloadEntityDao(@NonNull DbHelper dbHelper) {
        // The checked SQLException is wrapped in a RuntimeException. A DAO failure therefore
        // surfaces at the first get of the DAO, or of anything that depends on it, such as the
        // data manager.
        try {
            return new DownloadEntityDao(dbHelper.getConnectionSource(), DownloadEntity.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
