/*
 * Declares what a download-list screen renders for its presenter: request details that may be
 * null, the item list, a progress dialog, errors, an offer, a limit alert and a purchase by SKU.
 */
package com.torrotix.android.ui.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torrotix.android.data.DownloadItem;

import java.util.List;

public interface DownloadListView {

    void showDownloadRequest(@Nullable DownloadItem downloadRequestInfo);

    void showDownloadItems(@NonNull List<DownloadItem> downloadItems);

    void showProgressDialog();

    void hideProgressDialog();

    void showErrorMessage(Throwable throwable);

    void showOffer();

    void showLimitAlert();

    void purchase(String sku);
}
