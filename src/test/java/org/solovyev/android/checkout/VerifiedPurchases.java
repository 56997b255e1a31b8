package org.solovyev.android.checkout;

import java.util.Collections;

/**
 * What Checkout hands the app once a purchase has passed its signature check, for tests that
 * begin behind that check. Its constructors are package-private.
 */
public final class VerifiedPurchases {

    public static Purchase purchase(String sku) throws Exception {
        return Purchase.fromJson("{\"productId\":\"" + sku + "\",\"purchaseState\":0,"
                + "\"purchaseTime\":1,\"purchaseToken\":\"token\"}", "signature");
    }

    public static Inventory.Products owned(String sku) throws Exception {
        Inventory.Product product = new Inventory.Product(ProductTypes.IN_APP, true);
        product.setPurchases(Collections.singletonList(purchase(sku)));
        Inventory.Products products = new Inventory.Products();
        products.add(product);
        return products;
    }
}
