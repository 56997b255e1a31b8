/*
 * Runs a MockWebServer on a local port and answers the app's feed and video requests from this
 * dispatcher. Tests build links and stored items with link() and item(), set broken to cut video
 * bodies short, and read ranges to see where each download resumed.
 */
package com.torrotix.android;

import android.net.Uri;

import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.RemoteFile;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * A local feed: /item/N serves the RSS item guid-N, "Video N", whose enclosure /video/N holds
 * SIZE bytes and honours the Range header. /missing answers 404.
 */
public class FeedServer extends Dispatcher {

    /**
     * 3 * 1024 * 1024 + 512 = 3146240 bytes, a little over 3 MiB.
     */
    public static final int SIZE = 3 * 1024 * 1024 + 512;
    public static final byte[] VIDEO = new byte[SIZE];

    static {
        for (int i = 0; i < SIZE; i++) {
            // Each byte is the low 8 bits of i * 31; e.g. i = 9 gives 279, which stores 23.
            VIDEO[i] = (byte) (i * 31);
        }
    }

    public final MockWebServer server = new MockWebServer();
    /** The Range header of each video request, in order. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Video responses drop their connection halfway while set. */
    public volatile boolean broken;

    public FeedServer() throws IOException {
        server.setDispatcher(this);
        server.start();
    }

    /** The app's link to item n. */
    public Uri link(int n) {
        return Uri.parse("torrotix://" + server.getHostName() + ":" + server.getPort() + "/item/" + n);
    }

    /** Item n as the app stores it, in the given state. */
    public DownloadItem item(int n, int state) {
        DownloadItem item = new DownloadItem();
        item.setGuid("guid-" + n);
        item.setTitle("Video " + n);
        item.setState(state);
        item.setLocalPath("Video " + n + ".mp4");
        // Uses the same /video/n path and size that the feed's enclosure announces; cacheId stays
        // 0, so the item counts as not cached.
        item.setRemoteFile(new RemoteFile(server.url("/video/" + n).toString(), SIZE));
        return item;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        String base = server.url("/").toString();
        if (path.startsWith("/item/")) {
            String n = path.substring("/item/".length());
            // The duration reads 01:0n, e.g. item 5 gives 01:05; from n = 10 it gains a digit, as
            // in 01:010.
            return new MockResponse().setBody("<rss version=\"2.0\"><channel><title>Feed</title><item>"
                    + "<guid>guid-" + n + "</guid><title>Video " + n + "</title>"
                    + "<duration>01:0" + n + "</duration><image href=\"" + base + "preview.png\"/>"
                    + "<enclosure url=\"" + base + "video/" + n + "\" length=\"" + SIZE
                    + "\" type=\"video/mp4\"/></item></channel></rss>");
        }
        if (path.startsWith("/video/")) {
            String range = request.getHeader("Range");
            ranges.add(range);
            // Expects an open-ended Range of the form bytes=N-: "bytes=1048576-" gives from =
            // 1048576 and a 206 body of 2097664 bytes.
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            // Throttled to 32 KiB per 20 ms, so the full 3146240 bytes take 97 chunks, about two
            // seconds.
            MockResponse response = new MockResponse().setResponseCode(206)
                    .setBody(new Buffer().write(Arrays.copyOfRange(VIDEO, from, SIZE)))
                    .throttleBody(32 * 1024, 20, TimeUnit.MILLISECONDS);
            return broken ? response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : response;
        }
        return new MockResponse().setResponseCode(404);
    }
}
