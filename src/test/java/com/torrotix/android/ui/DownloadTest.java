/*
 * Runs whole downloads against FeedServer. A link is opened and its Download button clicked, then
 * the second list row is watched while the file lands in the public Downloads folder as "Video
 * 1.mp4". AppHost.texts flattens row text into parts joined by " | ", with icons in brackets, so
 * progress, pause, play and failure are matched as strings. The stored state is read back through
 * the data manager; these assertions expect 0 after pause, 1 while downloading, 2 after failure
 * and 3 when finished. FeedServer records each Range header and can be set to break.
 */
package com.torrotix.android.ui;

import static com.torrotix.android.FeedServer.SIZE;
import static com.torrotix.android.FeedServer.VIDEO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torrotix.android.App;
import com.torrotix.android.AppHost;
import com.torrotix.android.FeedServer;
import com.torrotix.android.R;
import com.torrotix.android.RecordingProvider;
import com.torrotix.android.data.DownloadItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Downloads against a local feed: the list, its presenter, DownloadService, the cache and the
 * remote service, joined as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public final AppHost host = new AppHost();
    private final RecordingProvider analytics = new RecordingProvider();
    private FeedServer feed;
    private DownloadListPresenterImpl data;
    private File file;

    @Before
    public void setUp() throws Exception {
        feed = new FeedServer();
        data = new DownloadListPresenterImpl();
        // Injection exposes the app's data and analytics managers. The recorder is added before
        // any launch so firstdownload is seen.
        App.getAppComponent().inject(data);
        data.analyticsManager.addProvider(analytics);
        // The path the download is expected to write, used to compare bytes and sizes.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Video 1.mp4");
    }

    private List<DownloadItem> items() {
        return data.dataManager.list().toBlocking().value();
    }

    /**
     * Returns the RecyclerView child at a position; getChildAt gives null past the last child,
     * which rowText turns into an empty string.
     */
    private View row(int position) {
        RecyclerView list = host.activity.get().findViewById(R.id.recycler_view);
        return list.getChildAt(position);
    }

    private String rowText() {
        return row(1) == null ? "" : AppHost.texts(row(1));
    }

    private void startDownload() {
        host.launch(feed.link(1));
        host.settle(() -> host.screen().contains("Download 3 MB"));
        row(0).findViewById(R.id.button_download).performClick();
    }

    private void awaitProgress() {
        // Matches a row in progress such as "... | 2 of 3 MB | 40% | [ic_loading_stop]": 1 to 3 MB
        // received, a non-zero percentage and the stop icon still offered.
        host.settle(() -> rowText().matches(".*\\| [1-3] of 3 MB \\| [1-9]\\d*% \\| \\[ic_loading_stop]"));
    }

    @Test
    public void downloadSavesTheEnclosureWithProgressThenShowsItPlayable() throws Exception {
        startDownload();
        awaitProgress();
        // Once the download starts, the help header is back at the top and the download row
        // follows it.
        assertTrue(host.screen().startsWith("Open or copy a torrotix:// link"));
        assertEquals(1, items().get(0).getState());

        host.settle(() -> rowText().contains("[ic_play]"));
        // A finished row shows Delete, the play icon, the title and a 01:01 duration.
        assertEquals("Delete | [ic_play] | Video 1 | 01:01", rowText());
        assertEquals(3, items().get(0).getState());
        assertArrayEquals(VIDEO, Files.readAllBytes(file.toPath()));
        // A single request from byte 0 shows the whole file came in one uninterrupted transfer.
        assertEquals(Collections.singletonList("bytes=0-"), feed.ranges);
        assertTrue(analytics.events.containsAll(Arrays.asList("firstdownload", "download_started", "download_finished")));
    }

    @Test
    public void pauseStopsTheTransferAndResumeAppendsTheRest() throws Exception {
        startDownload();
        awaitProgress();
        // The action button stops the transfer, and the redo icon then marks the item as
        // resumable.
        row(1).findViewById(R.id.button_action).performClick();
        host.settle(() -> rowText().endsWith("[ic_loading_redo]"));
        assertEquals(0, items().get(0).getState());
        long saved = file.length();
        // The size is read again after 300 ms to show that no bytes arrive while paused.
        Thread.sleep(300);
        assertEquals(saved, file.length());
        assertTrue(saved < SIZE);

        row(1).findViewById(R.id.button_action).performClick();
        host.settle(() -> rowText().contains("[ic_play]"));
        // Resume asks for the range starting at the saved length. The second request therefore
        // appends rather than restarts, and the joined file still equals VIDEO.
        assertEquals("bytes=" + saved + "-", feed.ranges.get(1));
        assertArrayEquals(VIDEO, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void swipedOpenRowDeletesItsRecordFileAndDownload() throws Exception {
        startDownload();
        awaitProgress();
        View swipe = row(1);
        View delete = swipe.findViewById(R.id.button_delete);
        // The delete button sits at or below the info surface in z order, so it stays covered
        // until the row is swiped.
        assertTrue(delete.getZ() <= swipe.findViewById(R.id.download_info).getZ());
        long time = SystemClock.uptimeMillis();
        // The drag starts at x 300 and moves left in 20 px steps to 0. SwipeLayout clamps the
        // shift to the delete button's width and keeps the row open when released past half of it.
        float y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 0; x -= 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, y, 0));
        // Open means the info surface is shifted left by exactly the delete button's width.
        assertEquals(-delete.getWidth(), swipe.findViewById(R.id.download_info).getTranslationX(), 0);

        delete.performClick();
        host.settle(() -> row(1) == null);
        assertTrue(items().isEmpty());
        assertFalse(file.exists());
        // Checked again after a pause, so a transfer that was still running cannot have recreated
        // the file.
        Thread.sleep(300);
        assertFalse(file.exists());
    }

    @Test
    public void rowClickOpensTheItemAsMp4() {
        startDownload();
        awaitProgress();
        row(1).findViewById(R.id.download_info).performClick();

        // The click views the item's remote video URL with an explicit video/mp4 type, not the
        // local file.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertEquals(feed.server.url("/video/1").toString(), intent.getDataString());
    }

    @Test
    public void downloadLeftRunningIsMarkedFailedWhenTheServiceStarts() {
        // An item saved in state 1, as if a download had been left running, must become failed (2)
        // when the service starts, with download_failed tracked.
        data.dataManager.save(feed.item(1, 1)).toBlocking().value();

        host.launch(null);
        host.settle(() -> rowText().contains("Download failed"));
        assertEquals(2, items().get(0).getState());
        assertTrue(analytics.events.contains("download_failed"));
    }

    @Test
    public void serviceDestroyedMidDownloadStopsTheTransfer() throws Exception {
        startDownload();
        awaitProgress();
        // The first 100 ms let the stop take effect before the size is sampled and compared 300 ms
        // later.
        host.stop();
        Thread.sleep(100);
        long saved = file.length();
        Thread.sleep(300);
        assertEquals(saved, file.length());
        assertTrue(saved < SIZE);
    }

    @Test
    public void downloadBrokenMidwayEndsFailed() {
        // broken makes the feed stop partway, so the download must end failed with a file shorter
        // than SIZE.
        feed.broken = true;
        startDownload();
        host.settle(() -> rowText().contains("Download failed"));
        assertEquals(2, items().get(0).getState());
        assertTrue(file.length() < SIZE);
    }
}
