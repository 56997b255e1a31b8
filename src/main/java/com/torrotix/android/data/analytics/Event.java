/*
 * Value object for one analytics event, set only through the constructor: a required name and
 * category plus an optional label that may be null. Each provider chooses which fields it sends.
 */
package com.torrotix.android.data.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Event {
    @NonNull
    private String name;
    @NonNull
    private String category;
    @Nullable
    private String label;

    public Event(@NonNull String name, @NonNull String category, @Nullable String label) {
        this.name = name;
        this.category = category;
        this.label = label;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
