/*
 * ORMLite DAO for DownloadEntity rows keyed by an Integer id, adding RxJava Single wrappers around
 * writes and lookups. Each Single wraps the blocking call in fromCallable, so no database work
 * happens until subscription and it runs on whatever scheduler the caller subscribes on;
 * SQLExceptions reach the subscriber as errors.
 */
package com.torrotix.android.data.cache;

import android.support.annotation.NonNull;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import rx.Single;

public class DownloadEntityDao extends BaseDaoImpl<DownloadEntity, Integer> {
    public DownloadEntityDao(ConnectionSource connectionSource, Class<DownloadEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public Single<DownloadEntity> createOrUpdateRx(@NonNull DownloadEntity entityData) {
        return Single.fromCallable(() -> {
            createOrUpdate(entityData);
            return entityData;
        });
    }

    public Single<Integer> deleteRx(@NonNull DownloadEntity entityData) {
        return Single.fromCallable(() -> delete(entityData));
    }

    public List<DownloadEntity> sortedItems() throws SQLException {
        QueryBuilder<DownloadEntity, Integer> queryBuilder = queryBuilder();
        // Descending id order, so the highest ids come first.
        queryBuilder.orderBy("id", false);
        return queryBuilder.query();
    }

    public Single<DownloadEntity> findOrCurrent(@NonNull DownloadEntity current) {
        return Single.fromCallable(() -> {
            QueryBuilder<DownloadEntity, Integer> queryBuilder = queryBuilder();
            queryBuilder.where().eq("guid", current.getGuid());
            DownloadEntity cachedEntity = queryBuilder.queryForFirst();
            // Falls back to the given entity when no row has its guid, so the Single always emits
            // a value to work with.
            return cachedEntity == null ? current: cachedEntity;
        });
    }
}
