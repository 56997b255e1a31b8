/*
 * Answers the in-app billing AIDL calls for this app inside Robolectric; the constructor registers
 * the stub, so the app's bind to the billing service connects to it. SKU details always list one
 * product, and getBuyIntent records the requested SKU and returns a blank PendingIntent. The owned
 * flag decides whether getPurchases reports that product as bought.
 */
package com.torrotix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Google Play's billing service as a test sets it up: it sells torrotix.purchase.1 and reports
 * it owned when asked to, with a signature no real key made.
 */
public class PlayBilling extends IInAppBillingService.Stub {

    /**
     * purchaseState 0 marks a completed purchase, and the productId matches the one that
     * getSkuDetails lists.
     */
    public static final String PURCHASE = "{\"productId\":\"torrotix.purchase.1\",\"purchaseState\":0,"
            + "\"purchaseTime\":1,\"purchaseToken\":\"token\"}";
    /**
     * Each SKU passed to getBuyIntent, in call order, for tests to assert on.
     */
    public final List<String> buyIntents = new ArrayList<>();
    private final boolean owned;

    /** Answers the billing intent of this app from now on. */
    public PlayBilling(boolean owned) {
        this.owned = owned;
        // From here on, a bindService for this action and package connects to this stub under the
        // given component name.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), this);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 0 is the billing API's OK result, given for every version and type.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle bundle = new Bundle();
        // price_amount_micros counts millionths: 990000 / 1000000 = 0.99, matching the price
        // string.
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<>(Collections.singletonList(
                "{\"productId\":\"torrotix.purchase.1\",\"type\":\"inapp\",\"price\":\"$0.99\","
                        + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\","
                        + "\"title\":\"Unlimited\",\"description\":\"Unlimited downloads\"}")));
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        buyIntents.add(sku);
        Bundle bundle = new Bundle();
        // The PendingIntent wraps an empty Intent, and FLAG_IMMUTABLE keeps it from being filled
        // in when sent.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
                0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        Bundle bundle = new Bundle();
        // The three lists run in parallel, index by index, and all three are empty when owned is
        // false.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list("torrotix.purchase.1"));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(PURCHASE));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list("signature"));
        return bundle;
    }

    private ArrayList<String> list(String value) {
        // A new ArrayList on each call, the type that putStringArrayList takes.
        return owned ? new ArrayList<>(Collections.singletonList(value)) : new ArrayList<>();
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        // Reports OK without changing owned, so getPurchases keeps listing the purchase after a
        // consume.
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                            String newSku, String type, String payload) {
        return null;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String payload, Bundle extraParams) {
        return null;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token,
                                     Bundle extraParams) {
        return null;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }
}
