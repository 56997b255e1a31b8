/*
 * Connects remote item lookups with the local download cache and exposes each operation as an
 * RxJava Single or Completable. Items move between layers through CacheDataTransformer, which
 * converts between DownloadItem and the DAO entity in both directions. Remote results pass through
 * RemoteDataTransformer first. The work runs only when the returned stream is subscribed.
 */
package com.torrotix.android.data;

import android.support.annotation.NonNull;

import com.torrotix.android.data.cache.CacheDataTransformer;
import com.torrotix.android.data.cache.DownloadEntityDao;
import com.torrotix.android.data.exceptions.AlreadyLoadedException;
import com.torrotix.android.data.remote.RemoteDataTransformer;
import com.torrotix.android.data.remote.RemoteService;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public final class DataManager {

    @NonNull
    private final DownloadEntityDao downloadEntityDao;

    @NonNull
    private final RemoteService remoteService;

    public DataManager(@NonNull RemoteService remoteService,
                       @NonNull DownloadEntityDao downloadEntityDao) {
        this.remoteService = remoteService;
        this.downloadEntityDao = downloadEntityDao;
    }

    public Single<DownloadItem> fetchDownloadRequest(@NonNull String remoteItemUri) {
        // Pipeline: remote info, then DownloadItem, then cache entity, then findOrCurrent on the
        // DAO. The last map either rejects the entity or turns it back into an item.
        return remoteService.fetchItemInfo(remoteItemUri)
                .map(RemoteDataTransformer::transform)
                .map(CacheDataTransformer::transform)
                .flatMap(downloadEntityDao::findOrCurrent)
                .map(downloadEntity -> {
                    // A positive id marks an entity already stored, so the Single fails with
                    // AlreadyLoadedException. An id of 0 or less is emitted as a new DownloadItem.
                    if (downloadEntity.getId() > 0)
                        throw new AlreadyLoadedException();
                    return CacheDataTransformer.transform(downloadEntity);
                });
    }

    public Single<DownloadItem> save(@NonNull DownloadItem downloadItem) {
        // The result is the item rebuilt from the entity that createOrUpdateRx emits, not the
        // object passed in.
        return Single.just(downloadItem)
                .map(CacheDataTransformer::transform)
                .flatMap(downloadEntityDao::createOrUpdateRx)
                .map(CacheDataTransformer::transform);
    }

    public Single<List<DownloadItem>> list() {
        // fromCallable delays the sortedItems query until subscription. The entities are then
        // flattened, converted one by one and collected again in the DAO's order. toList emits
        // exactly one list, which is empty when there are no rows, so toSingle succeeds.
        return Observable.fromCallable(downloadEntityDao::sortedItems)
                .flatMap(Observable::from)
                .map(CacheDataTransformer::transform)
                .toList()
                .toSingle();
    }

    public Completable delete(@NonNull DownloadItem downloadItem) {
        // Whatever deleteRx emits is discarded; the caller sees only completion or an error.
        return Single.just(downloadItem)
                .map(CacheDataTransformer::transform)
                .flatMap(downloadEntityDao::deleteRx)
                .toCompletable();
    }
}
