/*
 * Declares what a download-list presenter offers its screen. It covers loading request info and
 * the download list by URL; starting, pausing and deleting items; the purchase flow with its
 * inventory callback and purchase listener; and attaching and detaching a DownloadListView.
 */
package com.torrotix.android.ui.mvp;

import android.support.annotation.NonNull;

import com.torrotix.android.data.DownloadItem;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public interface DownloadListPresenter {

    void autoDownload(@NonNull String url);

    void loadNewRequestInfo(@NonNull String url);

    void loadDownloadList();

    void downloadItem(@NonNull DownloadItem downloadItem);

    void pauseItem(@NonNull DownloadItem downloadItem);

    void deleteDownloadItem(@NonNull DownloadItem downloadItem);

    void startPurchase(boolean transaction);

    void cancelPurchase(boolean transaction);

    Inventory.Callback getInventoryCallback();

    RequestListener<Purchase> getPurchaseListener();

    void destroy();

    void attachView(DownloadListView view);

    boolean isViewAttached();

    void detachView();
}
