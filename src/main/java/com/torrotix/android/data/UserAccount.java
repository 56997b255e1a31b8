/*
 * Keeps per-install account state in a KeyValueStorage: a launch counter, a download counter, a
 * random user id, and two one-way flags for the offer and the unlocked purchase. Each getter reads
 * its key with a default, so a fresh store reports zero counts and false flags, and each increment
 * reads the current value and writes it back plus one.
 */
package com.torrotix.android.data;

import android.support.annotation.NonNull;

import com.torrotix.android.data.storage.KeyValueStorage;

import java.util.UUID;

public class UserAccount {
    private static final String LOCAL_LAUNCH_COUNT = "local_launch_count";
    private static final String LOCAL_DOWNLOAD_COUNT = "local_download_count";
    private static final String LOCAL_USER_ID = "local_user_id";
    private static final String LOCAL_OFFER_SHOWN = "local_offer_shown";
    private static final String LOCAL_UNLOCKED = "local_unlocked";
    public static final String PURCHASE_NAME = "torrotix.purchase.1";
    @NonNull
    private final KeyValueStorage keyValueStorage;

    /**
     * The id is created here rather than in getUserId, so building an instance is what lets
     * getUserId find a value; an id already in storage is kept.
     */
    public UserAccount(@NonNull KeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
        // Generate and persist a local user id on first use
        String id = this.keyValueStorage.getValue(LOCAL_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            this.keyValueStorage.setValue(LOCAL_USER_ID, id);
        }
    }

    public int getLaunchCount() {
        return keyValueStorage.getValue(LOCAL_LAUNCH_COUNT, 0);
    }

    public void incrementLaunchCount() {
        // From an empty store the first call reads the default 0 and writes 1.
        keyValueStorage.setValue(LOCAL_LAUNCH_COUNT, getLaunchCount() + 1);
    }

    public int getDownloadCount() {
        return keyValueStorage.getValue(LOCAL_DOWNLOAD_COUNT, 0);
    }

    public void incrementDownloadCount() {
        keyValueStorage.setValue(LOCAL_DOWNLOAD_COUNT, getDownloadCount() + 1);
    }

    @NonNull
    public String getUserId() {
        String id = keyValueStorage.getValue(LOCAL_USER_ID, null);
        if (id == null) {
            // The constructor stores an id whenever none exists, so this throws only if the key
            // has gone from storage since then.
            throw new RuntimeException();
        }
        return id;
    }

    public void setOfferShow() {
        keyValueStorage.setValue(LOCAL_OFFER_SHOWN, true);
    }

    public boolean isOfferShown() {
        return keyValueStorage.getValue(LOCAL_OFFER_SHOWN, false);
    }

    public void setUnlocked() {
        keyValueStorage.setValue(LOCAL_UNLOCKED, true);
    }

    public boolean isUnlocked() {
        return keyValueStorage.getValue(LOCAL_UNLOCKED, false);
    }
}
