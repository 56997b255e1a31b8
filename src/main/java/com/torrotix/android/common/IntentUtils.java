package com.torrotix.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.torrotix.android.ui.DownloadListActivity;

public class IntentUtils {

    private IntentUtils() {
        // no instance
    }

    /**
     * Opens the download list on the link. The context may be a service's, so the activity starts
     * in a new task.
     */
    public static void launchDeepLink(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, context, DownloadListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMp4File(@NonNull Context context, @NonNull String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), "video/mp4");
        context.startActivity(intent);
    }
}
