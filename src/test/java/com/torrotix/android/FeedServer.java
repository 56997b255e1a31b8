package com.torrotix.android;

import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A local feed: /item/N serves the RSS item guid-N, "Video N", whose enclosure /video/N holds
 * SIZE bytes and honours the Range header. /missing answers 404.
 */
public class FeedServer extends Dispatcher {

    public static final int SIZE = 3 * 1024 * 1024 + 512;
    public static final byte[] VIDEO = new byte[SIZE];

    static {
        for (int i = 0; i < SIZE; i++) {
            VIDEO[i] = (byte) (i * 31);
        }
    }

    public final MockWebServer server = new MockWebServer();
    /** The bytes a video response sends before its connection drops; the whole rest when -1. */
    public volatile long cutAfter = -1;

    public FeedServer() throws IOException {
        server.setDispatcher(this);
        server.start();
    }

    /** The app's link to item n. */
    public Uri link(int n) {
        return Uri.parse("torrotix://" + server.getHostName() + ":" + server.getPort() + "/item/" + n);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        String base = server.url("/").toString();
        if (path.startsWith("/item/")) {
            String n = path.substring("/item/".length());
            return new MockResponse().setBody("<rss version=\"2.0\"><channel><title>Feed</title><item>"
                    + "<guid>guid-" + n + "</guid><title>Video " + n + "</title>"
                    + "<duration>01:0" + n + "</duration><image href=\"" + base + "preview.png\"/>"
                    + "<enclosure url=\"" + base + "video/" + n + "\" length=\"" + SIZE
                    + "\" type=\"video/mp4\"/></item></channel></rss>");
        }
        if (path.startsWith("/video/")) {
            String range = request.getHeader("Range");
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            MockResponse response = new MockResponse().setResponseCode(206)
                    .setBody(new Buffer().write(Arrays.copyOfRange(VIDEO, from, SIZE)))
                    .throttleBody(256 * 1024, 20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (cutAfter >= 0) {
                response.setBody(new Buffer().write(Arrays.copyOfRange(VIDEO, from, SIZE)))
                        .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
            return response;
        }
        return new MockResponse().setResponseCode(404);
    }
}
