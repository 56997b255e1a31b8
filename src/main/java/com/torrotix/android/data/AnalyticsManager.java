/*
 * Fans app events out to a set of analytics providers. Providers are registered once per concrete
 * class and receive the account's user id at that moment. The named track methods build fixed
 * Event objects. Launch and download tracking also read and advance counters on UserAccount to
 * emit one-time "first" events.
 */
package com.torrotix.android.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torrotix.android.data.analytics.AnalyticsProvider;
import com.torrotix.android.data.analytics.Event;
import com.torrotix.android.data.analytics.events.RevenueEvent;

import java.util.HashMap;

public class AnalyticsManager {

    @NonNull
    private final UserAccount userAccount;

    /**
     * Keyed by the provider's concrete class, so at most one instance of each class is kept.
     */
    private HashMap<Class<? extends AnalyticsProvider>, AnalyticsProvider> providers = new HashMap<>();

    public AnalyticsManager(@NonNull UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public void addProvider(@NonNull AnalyticsProvider provider) {
        // A second provider of an already registered class is ignored entirely, including the
        // setUserId call.
        if (!providers.containsKey(provider.getClass())) {
            // The user id is pushed only here, at registration; this class does not resend it to
            // providers later.
            provider.setUserId(userAccount.getUserId());
            providers.put(provider.getClass(), provider);
        }
    }

    public void track(@NonNull Event event) {
        // With no providers registered, events are dropped silently. Delivery order follows
        // HashMap iteration, which is unspecified.
        for (AnalyticsProvider provider : providers.values()) {
            provider.track(event);
        }
    }

    public void trackRevenue(@NonNull RevenueEvent event) {
        for (AnalyticsProvider provider : providers.values()) {
            provider.trackRevenue(event);
        }
    }

    public void trackAppLaunch() {
        // The count is read before the increment, so firstrun fires only when the stored count is
        // 0; that launch then sends both firstrun and app_launch.
        if (userAccount.getLaunchCount() == 0)
            track(new Event("firstrun", "behavior", "true"));
        userAccount.incrementLaunchCount();
        track(new Event("app_launch", "behavior", "true"));
    }

    public void trackDownloadStarted() {
        // Same order as launches: at count 0, firstdownload and download_started are both sent,
        // then later calls send only download_started.
        if (userAccount.getDownloadCount() == 0)
            track(new Event("firstdownload", "behavior", "true"));
        userAccount.incrementDownloadCount();
        track(new Event("download_started", "download", "true"));
    }

    public void trackDownloadFinished() {
        track(new Event("download_finished", "download", "true"));
    }

    public void trackDownloadFailed(@Nullable String errorMsg) {
        // errorMsg may be null and is passed through unchanged as the event value.
        track(new Event("download_failed", "download", errorMsg));
    }

    public void trackShowOffer() {
        track(new Event("purchase_show_first_popup", "purchases", "true"));
    }

    public void trackCancelOffer() {
        track(new Event("purchase_cancel_button_on_first_popup", "purchases", "true"));
    }

    public void trackPurchaseOffer() {
        track(new Event("purchase_button_on_first_popup", "purchases", "true"));
    }

    public void trackShowLimitAlert() {
        track(new Event("purchase_limit_reached_show_popup", "purchases", "true"));
    }

    public void trackCancelLimitAlert() {
        track(new Event("purchase_cancel_button_on_limit_popup", "purchases", "true"));
    }

    public void trackPurchaseLimitAlert() {
        track(new Event("purchase_button_on_limit_popup", "purchases", "true"));
    }

    public void trackPurchaseSuccess() {
        // Goes through trackRevenue with a fixed amount of 0.99 under the account's purchase name,
        // not through the plain event path.
        trackRevenue(new RevenueEvent(UserAccount.PURCHASE_NAME, 0.99f));
    }

    public void trackPurchaseFailed() {
        track(new Event("purchase_failed", "purchases", "true"));
    }
}
