/*
 * Drives the app's background entry points under Robolectric: copying text to the clipboard, the
 * boot broadcast and the install-referrer broadcast. Each test checks which activity or service is
 * started and what state is left behind. The copy helper sets the primary clip, settles the host
 * and returns the next started activity, so a null result means the clip opened nothing. The boot
 * and referrer tests clear earlier started services and idle the main looper, so the broadcast
 * receivers have run before the started service is read.
 */
package com.torrotix.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.CampaignTrackingService;
import com.torrotix.android.AppHost;
import com.torrotix.android.FeedServer;
import com.torrotix.android.data.clipboard.ClipboardService;
import com.torrotix.android.ui.DownloadListActivity;

import io.branch.referral.PrefHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clipboard watcher, the boot receiver and the install referrer, joined as the manifest joins
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the clip started no activity. The settle condition already holds, and the
     * started activity is read only after that call.
     */
    private Intent copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        host.settle(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void copiedLinkOpensTheAppOnIt() throws Exception {
        FeedServer feed = new FeedServer();
        host.settle(() -> true);
        Intent intent = copy(feed.link(1).toString());

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DownloadListActivity.class.getName(), intent.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Launching with the forwarded data shows that the link the watcher passed on loads the
        // item and its "Download 3 MB" button.
        host.launch(intent.getData());
        host.settle(() -> host.screen().contains("Download 3 MB"));
    }

    @Test
    public void clipboardWatcherIgnoresOtherTextAndStopsWithItsService() {
        host.settle(() -> true);
        assertNull(copy("just some text"));
        assertNull(copy("http://localhost/item/1"));
        assertNull(copy("torrotix://open/app"));

        // After the host stops the watcher's service, even a link of the accepted shape opens
        // nothing.
        host.stop();
        assertNull(copy("torrotix://localhost/item/1"));
    }

    @Test
    public void bootStartsTheClipboardWatcher() {
        // Earlier services are cleared so the next one read is the one this broadcast started.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void installReferrerReachesGoogleAnalyticsAndBranch() {
        shadowOf(app).clearStartedServices();
        // One referrer carries both a Google Analytics campaign parameter and a Branch click id,
        // and both receivers must see it from this single broadcast.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test&link_click_id=42"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent campaign = shadowOf(app).getNextStartedService();
        assertEquals(CampaignTrackingService.class.getName(), campaign.getComponent().getClassName());
        assertEquals("utm_source=test&link_click_id=42", campaign.getStringExtra("referrer"));
        // Branch's preference store must hold the link_click_id parsed from the referrer, here 42.
        assertEquals("42", PrefHelper.getInstance(app).getLinkClickIdentifier());
        host.settle(() -> true);
    }
}
