/*
 * Copies a download's fields between the app model DownloadItem and the database row
 * DownloadEntity, one static overload per direction. Both directions copy the same eight fields,
 * mapping the item's cache id to the entity's id, so converting back and forth keeps the row
 * identity that createOrUpdate keys on.
 */
package com.torrotix.android.data.cache;

import android.support.annotation.NonNull;

import com.torrotix.android.data.DownloadItem;

public class CacheDataTransformer {
    @NonNull
    public static DownloadItem transform(@NonNull DownloadEntity entity) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setCacheId(entity.getId());
        downloadItem.setGuid(entity.getGuid());
        downloadItem.setDuration(entity.getDuration());
        downloadItem.setPreviewUri(entity.getPreviewUri());
        downloadItem.setTitle(entity.getTitle());
        downloadItem.setState(entity.getState());
        downloadItem.setLocalPath(entity.getLocalPath());
        downloadItem.setRemoteFile(entity.getRemoteFile());
        return downloadItem;
    }

    @NonNull
    public static DownloadEntity transform(@NonNull DownloadItem downloadItem) {
        DownloadEntity entity = new DownloadEntity();
        entity.setId(downloadItem.getCacheId());
        entity.setGuid(downloadItem.getGuid());
        entity.setDuration(downloadItem.getDuration());
        entity.setPreviewUri(downloadItem.getPreviewUri());
        entity.setTitle(downloadItem.getTitle());
        entity.setState(downloadItem.getState());
        entity.setLocalPath(downloadItem.getLocalPath());
        entity.setRemoteFile(downloadItem.getRemoteFile());
        return entity;
    }
}
