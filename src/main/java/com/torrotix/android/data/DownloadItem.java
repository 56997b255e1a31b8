/*
 * Carries one download's details between parts of the app as a plain bean with a getter and setter
 * per field. It has the same fields as DownloadEntity, except that cacheId stands where the entity
 * has id.
 */
package com.torrotix.android.data;

import java.io.Serializable;

/**
 * One download, sent to DownloadService as an intent extra. State: 0 paused, 1 downloading,
 * 2 failed, 3 downloaded.
 */
public class DownloadItem implements Serializable {

    /**
     * 0 until the item is stored.
     */
    private int cacheId;
    private String guid;
    private String duration;
    private String previewUri;
    private String title;
    private int state;
    private String localPath;
    /**
     * Part of the serialized form, so a set remoteFile travels with the item and must itself be
     * serializable.
     */
    private RemoteFile remoteFile;

    /**
     * Stored items have the positive id the cache gave them.
     */
    public boolean isCached() {
        // A fresh item has cacheId 0 and counts as not cached; so does any negative id.
        return cacheId > 0;
    }

    public int getCacheId() {
        return cacheId;
    }

    public void setCacheId(int cacheId) {
        this.cacheId = cacheId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPreviewUri() {
        return previewUri;
    }

    public void setPreviewUri(String previewUri) {
        this.previewUri = previewUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public RemoteFile getRemoteFile() {
        return remoteFile;
    }

    public void setRemoteFile(RemoteFile remoteFile) {
        this.remoteFile = remoteFile;
    }
}
