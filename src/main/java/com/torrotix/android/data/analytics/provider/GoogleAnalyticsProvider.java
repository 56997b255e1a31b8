/*
 * Sends analytics to Google Analytics through a tracker built from the global_tracker XML
 * resource. Each Event becomes an event hit with its name as action, its category, and its label
 * when present; a user id given to setUserId is attached to each later hit as custom dimension 1.
 * Revenue events take the same path, so their price and product id are not sent.
 */
package com.torrotix.android.data.analytics.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torrotix.android.R;
import com.torrotix.android.data.analytics.AnalyticsProvider;
import com.torrotix.android.data.analytics.Event;
import com.torrotix.android.data.analytics.events.RevenueEvent;

public class GoogleAnalyticsProvider implements AnalyticsProvider {
    @NonNull
    private Tracker tracker;
    @Nullable
    private String userId;

    public GoogleAnalyticsProvider(@NonNull Context appContext) {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(appContext);
        tracker = googleAnalytics.newTracker(R.xml.global_tracker);
    }

    @Override
    public void track(@NonNull Event event) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setAction(event.getName());
        eventBuilder.setCategory(event.getCategory());
        String label = event.getLabel();
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        if (userId != null) {
            eventBuilder.setCustomDimension(1, userId);
        }
        tracker.send(eventBuilder.build());
    }

    @Override
    public void trackRevenue(@NonNull RevenueEvent event) {
        track(event);
    }

    @Override
    public void setUserId(@Nullable String id) {
        // Null clears the id, so later hits omit the dimension.
        userId = id;
    }
}
