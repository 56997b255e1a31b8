/*
 * Shows the list of downloads and sends list actions, deep links and purchase steps to a
 * presenter, which calls back into the show and hide methods to update the list, dialogs and
 * toasts. The presenter is attached as this view in onStart and detached in onStop. Purchases run
 * in a loop: the presenter calls purchase(skuId), the billing delegate runs it, and it reports
 * back through the inventory and purchase callbacks the presenter handed over in onCreate. On each
 * start the activity checks the current intent for a download link, or else asks the Branch
 * session for one.
 */
package com.torrotix.android.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.torrotix.android.App;
import com.torrotix.android.R;
import com.torrotix.android.common.DeepLinkUtils;
import com.torrotix.android.common.IntentUtils;
import com.torrotix.android.common.PermissionsUtils;
import com.torrotix.android.data.DownloadItem;
import com.torrotix.android.data.billing.BillingDelegate;
import com.torrotix.android.databinding.ActivityMainBinding;
import com.torrotix.android.ui.adapter.DownloadListAdapter;
import com.torrotix.android.ui.mvp.DownloadListPresenter;
import com.torrotix.android.ui.mvp.DownloadListView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.List;

import javax.inject.Inject;

import org.solovyev.android.checkout.Billing;

public class DownloadListActivity extends AppCompatActivity implements DownloadListView {

	/**
	 * Set by the injector in onCreate, and it must be set before the billing delegate is built
	 * from it.
	 */
	@Inject Billing billing;

	private DownloadListPresenter presenter;
	private ActivityMainBinding binding;

	private DownloadListAdapter downloadListAdapter;
	/**
	 * Non-null only while a loading dialog is showing; it is cleared on hide, so a second hide
	 * does nothing.
	 */
	private @Nullable ProgressDialog progressDialog;
	private BillingDelegate billingDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

		presenter = new DownloadListPresenterImpl();

		// Injection has to run before the billing delegate below is built, since the delegate is
		// given the injected field. The presenter is injected through its concrete class, hence
		// the cast.
		App.getAppComponent().inject(this);
		App.getAppComponent().inject((DownloadListPresenterImpl) presenter);

		billingDelegate = new BillingDelegate(this, billing);
		// Both callbacks are set before create(), so they are in place when the delegate starts.
		billingDelegate.setInventoryCallback(presenter.getInventoryCallback());
		billingDelegate.setPurchaseListener(presenter.getPurchaseListener());
		billingDelegate.create();

		initRecyclerView();
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Replaces the stored intent so later getIntent() calls, including the link check in
		// onStart, read the newest link rather than the one the activity was launched with.
		setIntent(newIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Attached before loading so the list the presenter produces has a view to reach.
		presenter.attachView(this);
		presenter.loadDownloadList();

		PermissionsUtils.checkAppPermission(this);

		Uri uri = DeepLinkUtils.parseDownloadLink(getIntent());
		if (uri != null) {
			// The link is taken once, so a return to the app does not fetch it again.
			getIntent().setData(null);
			presenter.loadNewRequestInfo(uri.toString());
		} else {
			// With no direct download link, the Branch session is asked for one; only a result
			// with no error and a non-null object starts an automatic download of its canonical
			// URL.
			Branch branch = Branch.getInstance();
			branch.initSession((branchUniversalObject, linkProperties, error) -> {
				if (error == null && branchUniversalObject != null) {
					presenter.autoDownload(branchUniversalObject.getCanonicalUrl());
				}
			}, getIntent().getData(), this);
		}
	}

	@Override
	protected void onStop() {
		// Detached before super.onStop() so the presenter stops pushing updates to a stopped
		// activity.
		presenter.detachView();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		billingDelegate.destroy();
		presenter.destroy();
		// Nulled so dialog button handlers that fire after destruction find no presenter and do
		// nothing.
		presenter = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on so the billing delegate can finish a purchase flow it started.
		billingDelegate.onActivityResult(requestCode, resultCode, data);
	}

	private DownloadListAdapter.DownloadItemClickListener downloadItemClickListener = new DownloadListAdapter.DownloadItemClickListener() {
		@Override
		public void onItemClick(@NonNull DownloadItem item) {
			// Tapping an item opens its remote file as an MP4; the other actions go to the
			// presenter, and retry simply downloads the item again.
			IntentUtils.openMp4File(DownloadListActivity.this, item.getRemoteFile().getRemoteUri());
		}

		@Override
		public void onItemDelete(@NonNull DownloadItem item) {
			presenter.deleteDownloadItem(item);
		}

		@Override
		public void onItemPause(@NonNull DownloadItem item) {
			presenter.pauseItem(item);
		}

		@Override
		public void onItemRetry(@NonNull DownloadItem item) {
			presenter.downloadItem(item);
		}
	};

	private void initRecyclerView() {
		LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
		binding.recyclerView.setLayoutManager(recyclerLayoutManager);
		binding.recyclerView.setHasFixedSize(false);

		downloadListAdapter = new DownloadListAdapter();
		downloadListAdapter.setDownloadItemClickListener(downloadItemClickListener);
		// Stable ids are set before the adapter is attached, since RecyclerView rejects this
		// change once the adapter has observers.
		downloadListAdapter.setHasStableIds(true);

		binding.recyclerView.setAdapter(downloadListAdapter);
	}

	@Override
	public void showDownloadItems(@NonNull List<DownloadItem> downloadItems) {
		downloadListAdapter.swapList(downloadItems);
	}

	@Override
	public void showDownloadRequest(@Nullable DownloadItem downloadItem) {
		downloadListAdapter.setDownloadRequest(downloadItem);
	}

	@Override
	public void showErrorMessage(Throwable throwable) {
		String uiText = UiExceptionResolver.message(this, throwable);
		Toast.makeText(this, uiText, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgressDialog() {
		// Indeterminate dialog with an empty title; the reference is kept so hideProgressDialog
		// can dismiss it.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_loading_data), true);
	}

	@Override
	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void showOffer() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.popup_offer_title)
				.setMessage(R.string.popup_offer_message)
				.setPositiveButton(R.string.button_buy, (dialog1, which) -> {
					if (presenter != null) {
						// True marks a choice made in the offer dialog; showLimitAlert passes
						// false for the same buttons, so the presenter can tell the two dialogs
						// apart.
						presenter.startPurchase(true);
					}
				})
				.setNegativeButton(R.string.button_cancel, (dialog1, which) -> {
					if (presenter != null) {
						presenter.cancelPurchase(true);
					}
				})
				.create();
		dialog.show();
	}

	@Override
	public void showLimitAlert() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.popup_limit_title)
				.setMessage(R.string.popup_limit_message)
				.setPositiveButton(R.string.button_buy, (dialog1, which) -> {
					if (presenter != null) {
						presenter.startPurchase(false);
					}
				})
				.setNegativeButton(R.string.button_cancel, (dialog1, which) -> {
					if (presenter != null) {
						presenter.cancelPurchase(false);
					}
				})
				.create();
		dialog.show();
	}

	@Override
	public void purchase(String skuId) {
		// Called by the presenter for one SKU; the delegate, built with the presenter's callbacks
		// in onCreate, runs the purchase.
		billingDelegate.purchase(skuId);
	}
}
