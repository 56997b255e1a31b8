/*
 * ORMLite open helper for the local download cache database, which holds one DownloadEntity table.
 * SQLExceptions from table operations are rethrown unchecked, so a failed create or upgrade stops
 * the database from opening.
 */
package com.torrotix.android.data.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "torrotix-db.db";
    private static final int DATABASE_VERSION = 11;

    public DbHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadEntity.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Any version change drops the table, ignoring errors such as a missing table, and
            // recreates it, so all cached downloads are lost on upgrade; DATABASE_VERSION must be
            // raised whenever DownloadEntity's columns change.
            TableUtils.dropTable(connectionSource, DownloadEntity.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
