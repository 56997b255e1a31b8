/*
 * Unchecked exception that carries the DownloadItem involved, so a catcher can read it from the
 * public item field.
 */
package com.torrotix.android.data.exceptions;

import android.support.annotation.NonNull;

import com.torrotix.android.data.DownloadItem;

public class LimitReachedException extends RuntimeException {

    @NonNull public final DownloadItem item;

    public LimitReachedException(@NonNull DownloadItem item) {
        this.item = item;
    }

}
