/*
 * Watches the system clipboard while the service runs and checks the clip each time the primary
 * clip changes. The first item's text is parsed as a Uri, and it is opened with
 * IntentUtils.launchDeepLink only if DeepLinkUtils.checkDownloadLink accepts it. The listener is
 * added in onCreate and removed in onDestroy, so checks happen only between those two calls. The
 * service cannot be bound, so it runs only after startService.
 */
package com.torrotix.android.data.clipboard;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torrotix.android.common.DeepLinkUtils;
import com.torrotix.android.common.IntentUtils;

public class ClipboardService extends Service {

    private ClipboardManager clipboardManager;
    /**
     * Held in a field so that onDestroy can remove the same listener instance that onCreate added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    checkClipboard();
                }
            };

    @Override public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(onPrimaryClipChangedListener);
    }

    @Override @Nullable public IBinder onBind(Intent intent) {
        // A null binder means clients can only start this service, not bind to it.
        return null;
    }

    @Override public void onDestroy() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
        }
        super.onDestroy();
    }

    final void checkClipboard() {
        // Only the item at index 0 is examined. If its text is missing or cannot be parsed, a null
        // uri goes to checkDownloadLink.
        ClipData clip  = clipboardManager.getPrimaryClip();
        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);
            Uri uri = safeParse(item);
            if (DeepLinkUtils.checkDownloadLink(uri)) {
                IntentUtils.launchDeepLink(getApplicationContext(), uri);
            }
        }
    }

    private static Uri safeParse(ClipData.Item item) {
        Uri uri = null;
        // Returns null when the item or its text is null, or when parsing throws; the exception is
        // printed and not rethrown.
        if (item != null && item.getText() != null) {
            try {
                uri = Uri.parse(item.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return uri;
    }

}
