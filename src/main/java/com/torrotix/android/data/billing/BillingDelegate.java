/*
 * Wraps an Android Checkout ActivityCheckout for one Activity to load the in-app product and buy
 * it. create starts the checkout, registers a purchase flow that forwards results to whichever
 * purchase listener is set at that moment, and loads the inventory for PURCHASE_NAME plus all
 * purchases; loaded SKUs fill skuMap, which purchase looks up by id. destroy stops the checkout,
 * and the Activity must forward onActivityResult so the purchase flow can finish.
 */
package com.torrotix.android.data.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.torrotix.android.data.UserAccount;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class BillingDelegate {
    private final ActivityCheckout checkout;
    private final HashMap<String, Sku> skuMap;

    private RequestListener<Purchase> purchaseListener;
    private Inventory.Callback inventoryCallback;

    public BillingDelegate(@NonNull Activity activity, @NonNull Billing billing) {
        checkout = ActivityCheckout.forActivity(activity, billing);
        skuMap = new HashMap<>();
    }

    public void create() {
        checkout.start();
        // The listener reads purchaseListener only when a result arrives, so setPurchaseListener
        // may be called before or after create.
        checkout.createPurchaseFlow(new RequestListener<Purchase>() {
            @Override
            public void onSuccess(@Nonnull Purchase result) {
                if (purchaseListener != null) {
                    purchaseListener.onSuccess(result);
                }
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                if (purchaseListener != null) {
                    purchaseListener.onError(response, e);
                }
            }
        });
        Inventory.Request request = Inventory.Request.create()
                .loadSkus(ProductTypes.IN_APP, UserAccount.PURCHASE_NAME)
                .loadAllPurchases();
        Inventory inventory = checkout.makeInventory();
        inventory.load(request, products -> {
            // With no inventory callback set when the load finishes, the result is dropped and
            // skuMap stays empty, so purchase then does nothing; set the callback before the load
            // completes.
            if (this.inventoryCallback != null) {
                for (Inventory.Product product : products) {
                    if (product.supported) {
                        List<Sku> skus = product.getSkus();
                        this.skuMap.clear();
                        for (Sku sku : skus) {
                            skuMap.put(sku.id.code, sku);
                        }
                    }
                }
                this.inventoryCallback.onLoaded(products);
            }
        });
    }

    public void destroy() {
        checkout.stop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    public void setPurchaseListener(RequestListener<Purchase> listener) {
        this.purchaseListener = listener;
    }

    public void setInventoryCallback(Inventory.Callback callback) {
        this.inventoryCallback = callback;
    }

    public void purchase(String skuId) {
        checkout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                // Skipped silently when the id is not in skuMap, for example before the inventory
                // has loaded; no listener is told.
                Sku sku = skuMap.get(skuId);
                if (sku != null) {
                    requests.purchase(
                            sku,
                            "",
                            checkout.getPurchaseFlow()
                    );
                }
            }
        });
    }
}
