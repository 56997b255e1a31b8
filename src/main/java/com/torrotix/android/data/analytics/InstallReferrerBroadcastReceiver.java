/*
 * Handles the install referrer broadcast by passing the same context and intent first to the
 * Google Analytics campaign receiver and then to the Branch install listener, so both libraries
 * see each referrer it receives.
 */
package com.torrotix.android.data.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import io.branch.referral.InstallListener;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
        new InstallListener().onReceive(context, intent);
    }
}
