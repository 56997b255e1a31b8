/*
 * Recognises torrotix-scheme view intents as download links and rewrites them to http.
 * parseDownloadLink first requires ACTION_VIEW, then passes the data URI to checkDownloadLink for
 * the scheme and host test. Only when that test passes does it rebuild the same URI with the http
 * scheme; every other case returns null.
 */
package com.torrotix.android.common;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

public class DeepLinkUtils {

    private static final String SCHEME = "torrotix";
    private static final String HOST_OPEN = "open";

    private DeepLinkUtils() {
        // no instance
    }

    @Nullable
    public static Uri parseDownloadLink(@Nullable Intent intent) {
        // A null intent or any action other than ACTION_VIEW ends here before the data URI is
        // read.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()))
            return null;

        final Uri data = intent.getData();
        if (checkDownloadLink(data)) {
            final Uri.Builder uriBuilder = data.buildUpon();
            uriBuilder.scheme("http");
            return uriBuilder.build();
        }
        return null;
    }

    /**
     * Accepts torrotix links except host "open"; a null uri gives false.
     */
    public static boolean checkDownloadLink(@Nullable Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme()) && !HOST_OPEN.equals(uri.getHost());
    }
}
