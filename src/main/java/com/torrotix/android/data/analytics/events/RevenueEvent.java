/*
 * Analytics event for a successful purchase, carrying product id and price alongside the fixed
 * name, category and label the constructor passes up.
 */
package com.torrotix.android.data.analytics.events;

import android.support.annotation.NonNull;

import com.torrotix.android.data.analytics.Event;

public class RevenueEvent extends Event {
    public final String productId;
    public final double price;

    public RevenueEvent(@NonNull String productId,double price) {
        super("purchase_success", "purchases", "true");
        this.productId = productId;
        this.price = price;
    }
}
