/*
 * Converts a parsed DownloadItemResponse into a new DownloadItem. It copies guid, duration and
 * title, uses the image href as the preview URI, and wraps the enclosure's url and length in a
 * RemoteFile. Every item it builds starts in state 0.
 */
package com.torrotix.android.data.remote;

import android.support.annotation.NonNull;

import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.RemoteFile;

public class RemoteDataTransformer {

    @NonNull
    public static DownloadItem transform(@NonNull DownloadItemResponse itemResponse) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setGuid(itemResponse.getGuid());
        downloadItem.setDuration(itemResponse.getDuration());
        downloadItem.setPreviewUri(itemResponse.getImage().getHref());
        downloadItem.setTitle(itemResponse.getTitle());
        downloadItem.setRemoteFile(transform(itemResponse.getEnclosure()));
        downloadItem.setState(0);
        return downloadItem;
    }

    @NonNull
    private static RemoteFile transform(@NonNull DownloadItemResponse.Enclosure enclosure) {
        return new RemoteFile(enclosure.getUrl(), enclosure.getLength());
    }

}
