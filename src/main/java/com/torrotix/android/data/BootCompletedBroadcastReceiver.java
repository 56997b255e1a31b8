/*
 * Starts the clipboard service through ClipboardServiceHelper on every broadcast this receiver
 * gets. It does not check the intent's action, so any delivered broadcast starts the service.
 */
package com.torrotix.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrotix.android.data.clipboard.ClipboardServiceHelper;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting the ClipboardService
        ClipboardServiceHelper.startService(context);
    }
}
