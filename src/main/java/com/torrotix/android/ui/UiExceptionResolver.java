/*
 * Maps a throwable to a localized message: AlreadyLoadedException gets its own string, and any
 * other throwable gets the universal error.
 */
package com.torrotix.android.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torrotix.android.R;
import com.torrotix.android.data.exceptions.AlreadyLoadedException;

public final class UiExceptionResolver {

    @NonNull
    public static String message(@NonNull Context context, @NonNull Throwable throwable) {
        // instanceof also matches subclasses, and a null throwable falls through to the universal
        // message.
        if (throwable instanceof AlreadyLoadedException) {
            return context.getString(R.string.error_already_loaded);
        } else return context.getString(R.string.universal_error);
    }
}
