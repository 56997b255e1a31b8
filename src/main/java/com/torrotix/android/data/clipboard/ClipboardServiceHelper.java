package com.torrotix.android.data.clipboard;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Helper for starting service which monitors system Clipboard for links
 */

public class ClipboardServiceHelper {

    /**
     * Repeated calls do not create a second instance. A running service just receives another
     * start.
     */
    public static void startService(@NonNull Context context) {
        Intent intent = new Intent(context, ClipboardService.class);
        context.startService(intent);
    }

}
