/*
 * Runs the download-list screen. It loads the stored items from dataManager on an IO thread and
 * hands them to the attached view, and it reloads them each time a DownloadingProcessEvent arrives
 * on the bus. A new request URI is fetched together with the current list, so a locked account
 * holding three items gets a LimitReachedException. onError turns that into the limit alert and
 * keeps the item, and a later successful purchase unlocks the account and downloads it. All Rx
 * work shares one CompositeSubscription, and every view callback first checks that a view is still
 * attached.
 */
package com.torrotix.android.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.michaelflisar.rxbus.RXBus;
import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.DownloadManager;
import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.event.DownloadingProcessEvent;
import com.torrotix.android.data.exceptions.LimitReachedException;
import com.torrotix.android.ui.mvp.DownloadListPresenter;
import com.torrotix.android.ui.mvp.DownloadListView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadListPresenterImpl implements DownloadListPresenter {

    /**
     * The SKU handed to view.purchase; inventoryCallback checks ownership of the same literal.
     */
    private static final String SKU_UNLOCK = "torrotix.purchase.1";

    @Inject
    DataManager dataManager;
    @Inject
    DownloadManager downloadManager;
    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    UserAccount userAccount;

    private DownloadListView view;
    /**
     * Holds every subscription this presenter starts. Once destroy has unsubscribed it, RxJava 1
     * unsubscribes anything added later straight away, so loads after destroy never deliver.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    // The bus subscription of the attached view, dropped at detach and made again at attach.
    @Nullable
    private Subscription eventSubscription;

    /**
     * Unlocks the account when the "inapp" product holds a purchase of the unlock SKU in PURCHASED
     * state. Finding no such purchase never relocks it, and an empty product set does nothing.
     */
    private Inventory.Callback inventoryCallback = new Inventory.Callback() {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            if (products.size() > 0) {
                for (Inventory.Product product : products) {
                    if ("inapp".equals(product.id)) {
                        boolean isPurchased = product.hasPurchaseInState("torrotix.purchase.1", Purchase.State.PURCHASED);
                        if (isPurchased) {
                            userAccount.setUnlocked();
                        }
                    }
                }
            }

        }
    };
    /**
     * On success the account is unlocked and, if onError stored an item from the limit alert, that
     * item is downloaded at once. A failure is only tracked.
     */
    private RequestListener<Purchase> purchaseRequestListener = new RequestListener<Purchase>() {
        @Override
        public void onSuccess(@Nonnull Purchase result) {
            analyticsManager.trackPurchaseSuccess();
            userAccount.setUnlocked();
            if (requestedItem != null) {
                downloadItem(requestedItem);
            }
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            analyticsManager.trackPurchaseFailed();
        }
    };

    /**
     * Set only by onError from a LimitReachedException; it is the item to download after a
     * successful purchase.
     */
    @Nullable
    private DownloadItem requestedItem;

    @Override
    public void attachView(DownloadListView view) {
        this.view = view;
        // Subscribing to the bus first means any event after attach triggers a reload for this
        // view.
        observeDownloadingProcessEvent();
        analyticsManager.trackAppLaunch();
        downloadManager.testService();
    }

    @Override
    public void detachView() {
        if (isViewAttached()) view.hideProgressDialog();
        // Only the bus subscription is dropped. Loads still in flight stay in the composite, but
        // their callbacks find view null, so their results are discarded.
        compositeSubscription.remove(eventSubscription);
        view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void destroy() {
        // Guarded so a repeated destroy is a no-op.
        if (!compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void loadDownloadList() {
        Subscription subscription = dataManager.list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadItems -> onDownloadItemsLoaded(downloadItems), throwable -> onError(throwable));
        compositeSubscription.add(subscription);
    }

    @Override
    public void loadNewRequestInfo(@NonNull String uri) {
        // zipWith pairs the fetched request with the current list, so the limit check sees both.
        // For example, a locked account with 3 stored items throws here, and the error path shows
        // the limit alert instead of the request.
        Subscription subscription = dataManager.fetchDownloadRequest(uri)
                .zipWith(dataManager.list(), (downloadItem, downloadItems) -> {
                    if (!userAccount.isUnlocked() && downloadItems != null && downloadItems.size() == 3) {
                        throw new LimitReachedException(downloadItem);
                    }
                    return downloadItem;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadItem -> onNewRequestInfoSuccess(downloadItem), throwable -> onError(throwable));
        compositeSubscription.add(subscription);
        // The dialog is hidden again by onNewRequestInfoSuccess or by either branch of onError.
        if (isViewAttached()) view.showProgressDialog();
    }

    @Override
    public void autoDownload(@NonNull String uri) {
        // Same limit check as loadNewRequestInfo, but a successful fetch goes straight to
        // downloadItem and skips the request dialog.
        Subscription subscription = dataManager.fetchDownloadRequest(uri)
                .zipWith(dataManager.list(), (downloadItem, downloadItems) -> {
                    if (!userAccount.isUnlocked() && downloadItems != null && downloadItems.size() == 3) {
                        throw new LimitReachedException(downloadItem);
                    }
                    return downloadItem;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadItem -> downloadItem(downloadItem), throwable -> onError(throwable));
        compositeSubscription.add(subscription);
        if (isViewAttached()) view.showProgressDialog();
    }


    @Override
    public void deleteDownloadItem(@NonNull DownloadItem item) {
        downloadManager.cancel(item);
    }

    @Override
    public void downloadItem(@NonNull DownloadItem item) {
        downloadManager.download(item);
        // A cached item only calls download. A non-cached item is tracked as started, the progress
        // dialog is closed and the request is cleared by passing null.
        if (!item.isCached() && isViewAttached()) {
            analyticsManager.trackDownloadStarted();
            view.hideProgressDialog();
            view.showDownloadRequest(null);
        }
    }

    @Override
    public void pauseItem(@NonNull DownloadItem item) {
        downloadManager.pause(item);
    }

    @Override
    public void cancelPurchase(boolean isOffer) {
        if (isOffer) {
            analyticsManager.trackCancelOffer();
        } else {
            analyticsManager.trackCancelLimitAlert();
        }
    }

    @Override
    public void startPurchase(boolean isOffer) {
        // Tracking always happens, but the purchase flow only starts when a view is attached.
        if (isOffer) {
            analyticsManager.trackPurchaseOffer();
        } else {
            analyticsManager.trackPurchaseLimitAlert();
        }
        if (isViewAttached()) view.purchase(SKU_UNLOCK);
    }

    @Override
    public RequestListener<Purchase> getPurchaseListener() {
        return purchaseRequestListener;
    }

    @Override
    public Inventory.Callback getInventoryCallback() {
        return inventoryCallback;
    }

    private void observeDownloadingProcessEvent() {
        // Every event causes a full reload of the list, and bus errors go through the same onError
        // path.
        Subscription subscription = RXBus.get().observeEvent(DownloadingProcessEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventDownloadListChanged -> loadDownloadList(), throwable -> onError(throwable));
        // Kept apart from the composite so detachView can drop just this subscription.
        eventSubscription = subscription;
        compositeSubscription.add(subscription);
    }

    final void onNewRequestInfoSuccess(@NonNull DownloadItem item) {
        if (isViewAttached()) {
            view.hideProgressDialog();
            view.showDownloadRequest(item);
        }
    }

    final void onDownloadItemsLoaded(@NonNull List<DownloadItem> items) {
        if (isViewAttached()) {
            view.showDownloadItems(items);
            // The offer is shown at most once. It needs a locked account, no earlier offer, and
            // exactly one item whose state is 3, and setOfferShow then blocks any repeat.
            if (!userAccount.isUnlocked() && !userAccount.isOfferShown() && items.size() == 1) {
                DownloadItem downloadItem = items.get(0);
                if (downloadItem.getState() == 3) {
                    view.showOffer();
                    userAccount.setOfferShow();
                    analyticsManager.trackShowOffer();
                }
            }
        }
    }

    final void onError(Throwable e) {
        if (isViewAttached()) {
            // A limit error closes the dialog, shows the alert and remembers the item. Any other
            // error is shown as a message.
            if (e instanceof LimitReachedException) {
                view.hideProgressDialog();
                analyticsManager.trackShowLimitAlert();
                view.showLimitAlert();
                this.requestedItem = ((LimitReachedException) e).item;
            } else {
                view.showErrorMessage(e);
                view.hideProgressDialog();
            }
        }
    }
}
