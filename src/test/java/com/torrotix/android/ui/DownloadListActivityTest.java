/*
 * Exercises DownloadListActivity through the AppHost rule: a plain launch, list reloads caused by
 * bus events, and launches with a feed link that load an item or end in a toast. Assertions
 * compare the host's screen text, where toasts appear prefixed with "toast: ". FeedServer supplies
 * item links, and its server's takeRequest returns requests in arrival order, so the link test can
 * check which fetch came first.
 */
package com.torrotix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.michaelflisar.rxbus.RXBus;
import com.torrotix.android.App;
import com.torrotix.android.AppHost;
import com.torrotix.android.FeedServer;
import com.torrotix.android.R;
import com.torrotix.android.data.event.DownloadingProcessEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch and a link opened in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void launchShowsTheHelpHeaderAndAsksForStorage() {
        DownloadListActivity activity = host.launch(null);
        host.settle(() -> true);

        // With an empty list, the help header is the only visible text.
        assertEquals("Open or copy a torrotix:// link to download its video here.\n", host.screen());
        // Storage permission is requested on launch, read as the first permission of the last
        // request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void returnsToTheAppReloadTheListOncePerEvent() throws Exception {
        host.launch(null);
        host.launch(null);
        // Three launches happen before observing, so the wait below has to outlast reloads from
        // all of them.
        RecyclerView list = host.launch(null).findViewById(R.id.recycler_view);
        // A one-element array lets the anonymous observer increment a count that the test reads.
        int[] reloads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // The launches' own reloads, and the one after DownloadService starts, end first.
        int seen;
        // Repeats until a 300 ms pause and a settle bring no further change, so the count has been
        // stable for one full round.
        do {
            seen = reloads[0];
            Thread.sleep(300);
            host.settle(() -> true);
        } while (reloads[0] != seen);
        // Counting restarts so only reloads caused by the bus event are measured.
        reloads[0] = 0;

        RXBus.get().sendEvent(new DownloadingProcessEvent());
        host.settle(() -> reloads[0] > 0);
        // The extra wait catches any late duplicate: one DownloadingProcessEvent must give exactly
        // one reload, even after three launches.
        Thread.sleep(200);
        host.settle(() -> true);
        assertEquals(1, reloads[0]);
    }

    @Test
    public void linkShowsTheItemWithItsPreviewAndDownloadButton() throws Exception {
        FeedServer feed = new FeedServer();
        host.launch(feed.link(1));
        host.settle(() -> host.screen().contains("Download 3 MB"));

        assertEquals("Download 3 MB\n", host.screen());
        // The item is fetched first and its preview image second.
        assertEquals("/item/1", feed.server.takeRequest().getPath());
        assertEquals("/preview.png", feed.server.takeRequest().getPath());
    }

    @Test
    public void linkAlreadyInTheListOrFailingShowsItsToast() throws Exception {
        FeedServer feed = new FeedServer();
        DownloadListPresenterImpl data = new DownloadListPresenterImpl();
        App.getAppComponent().inject(data);
        // Saving the item before launch means the link names an item already in the list.
        data.dataManager.save(feed.item(1, 3)).toBlocking().value();

        host.launch(feed.link(1));
        host.settle(() -> host.screen().contains("toast: This video is already loaded"));

        // Swapping the path for /missing gives a link the feed is expected not to serve, which
        // must show the generic error toast.
        host.launch(Uri.parse(feed.link(1).toString().replace("/item/1", "/missing")));
        host.settle(() -> host.screen().contains("toast: Something went wrong. Please try again."));
    }
}
