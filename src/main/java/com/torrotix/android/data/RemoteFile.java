/*
 * Immutable value pairing a remote URI with a length. It is Serializable, so it can be written
 * with Java serialization.
 */
package com.torrotix.android.data;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class RemoteFile implements Serializable {

    @NonNull
    private final String remoteUri;
    /**
     * Stored as given with no range check; this class sets no unit for it.
     */
    private final long length;

    public RemoteFile(@NonNull String remoteUri, long length) {
        this.remoteUri = remoteUri;
        this.length = length;
    }

    @NonNull
    public String getRemoteUri() {
        return remoteUri;
    }

    public long getLength() {
        return length;
    }
}
