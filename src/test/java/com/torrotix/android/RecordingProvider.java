/*
 * Records every event an analytics manager forwards to it, in order, plus the last user id it was
 * given, so tests can compare them with expected lists.
 */
package com.torrotix.android;

import com.torrotix.android.data.analytics.AnalyticsProvider;
import com.torrotix.android.data.analytics.Event;
import com.torrotix.android.data.analytics.events.RevenueEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the names of the events it is handed; revenue as "name product price".
 */
public class RecordingProvider implements AnalyticsProvider {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public String userId;

    @Override
    public void track(Event event) {
        events.add(event.getName());
    }

    @Override
    public void trackRevenue(RevenueEvent event) {
        // Name, product id and price are joined by single spaces, so PurchaseTest matches the
        // price as the text of a double.
        events.add(event.getName() + " " + event.productId + " " + event.price);
    }

    @Override
    public void setUserId(String id) {
        userId = id;
    }
}
