package com.torrotix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.torrotix.android.AppHost;
import com.torrotix.android.FeedServer;
import com.torrotix.android.data.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void launchShowsTheHelpHeaderAndAsksForStorage() {
        DownloadListActivity activity = host.launch(null);
        host.settle(() -> true);

        assertEquals("Open or copy a torrotix:// link to download its video here.\n", host.screen());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void linkShowsTheItemWithItsDownloadButton() throws Exception {
        FeedServer feed = new FeedServer();
        host.launch(feed.link(1));
        host.settle(() -> host.screen().contains("Download 3 MB"));

        assertEquals("[binding_1] Download 3 MB\n", host.screen());
    }
}
