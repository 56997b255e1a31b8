/*
 * Common contract each analytics backend implements: plain events, revenue events, and a user id
 * that may be null.
 */
package com.torrotix.android.data.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torrotix.android.data.analytics.events.RevenueEvent;

public interface AnalyticsProvider {
    void track(@NonNull Event event);

    void trackRevenue(@NonNull RevenueEvent event);

    void setUserId(@Nullable String id);
}
