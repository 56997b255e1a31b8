/*
 * Sends commands to DownloadService as started-service intents, each carrying the DownloadItem as
 * an extra. download, pause and cancel differ only in the action string, so the service dispatches
 * on that action.
 */
package com.torrotix.android.data;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.torrotix.android.data.download.DownloadService;

public class DownloadManager {

    @NonNull
    private final Context appContext;

    public DownloadManager(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    public void download(@NonNull DownloadItem downloadItem) {
        sendCommand(DownloadService.ACTION_DOWNLOAD, downloadItem);
    }

    public void pause(@NonNull DownloadItem downloadItem) {
        sendCommand(DownloadService.ACTION_PAUSE, downloadItem);
    }

    public void cancel(@NonNull DownloadItem downloadItem) {
        sendCommand(DownloadService.ACTION_CANCEL, downloadItem);
    }

    /**
     * Starts the service with no action and no item extra.
     */
    public void testService() {
        Intent intent = new Intent(appContext, DownloadService.class);
        appContext.startService(intent);
    }

    private void sendCommand(@NonNull String action, @NonNull DownloadItem downloadItem) {
        Intent intent = new Intent(appContext, DownloadService.class);
        intent.setAction(action);
        // The item travels as an intent extra, so the service receives its own deserialized copy,
        // not this instance.
        intent.putExtra(DownloadService.EXTRA_ITEM, downloadItem);
        appContext.startService(intent);
    }
}
