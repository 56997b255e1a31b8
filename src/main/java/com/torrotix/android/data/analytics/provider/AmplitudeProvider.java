/*
 * Sends analytics to Amplitude through its shared singleton, which the constructor initializes
 * with the app context and key before any method here uses it. Plain events carry only their name,
 * and revenue events become an Amplitude Revenue holding product id and price.
 */
package com.torrotix.android.data.analytics.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;
import com.torrotix.android.data.analytics.AnalyticsProvider;
import com.torrotix.android.data.analytics.Event;
import com.torrotix.android.data.analytics.events.RevenueEvent;

public class AmplitudeProvider implements AnalyticsProvider {
    private static final String API_KEY = "YOUR_AMPLITUDE_API_KEY";

    public AmplitudeProvider(@NonNull Context appContext) {
        Amplitude.getInstance().initialize(appContext, API_KEY);
    }

    @Override
    public void track(@NonNull Event event) {
        // Category and label are not sent to Amplitude.
        Amplitude.getInstance().logEvent(event.getName());
    }

    @Override
    public void trackRevenue(@NonNull RevenueEvent event) {
        Revenue revenue = new Revenue();
        revenue.setProductId(event.productId);
        revenue.setPrice(event.price);
        Amplitude.getInstance().logRevenueV2(revenue);
    }

    @Override
    public void setUserId(@Nullable String id) {
        Amplitude.getInstance().setUserId(id);
    }
}
