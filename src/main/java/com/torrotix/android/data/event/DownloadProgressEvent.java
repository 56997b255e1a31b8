/*
 * Carries the progress of one download. The cache id and total file size are fixed at
 * construction. The downloaded byte count starts at 0 and is changed through the setter.
 */
package com.torrotix.android.data.event;

public class DownloadProgressEvent {

    private long fileSizeDownloaded = 0;

    public final long fileSize;
    public final int cacheId;

    public DownloadProgressEvent(int cacheId, long fileSize) {
        this.cacheId = cacheId;
        this.fileSize = fileSize;
    }

    public long getFileSizeDownloaded() {
        return fileSizeDownloaded;
    }
    /**
     * The value is not checked against fileSize or for being negative.
     */
    public void setFileSizeDownloaded(long fileSizeDownloaded) {
        this.fileSizeDownloaded = fileSizeDownloaded;
    }
}
