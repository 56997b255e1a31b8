/*
 * Covers the free limit and the paid unlock. Items are saved directly as finished (state 3), a
 * link is opened, and the tests follow dialogs, analytics events and the account's unlocked flag.
 * A PlayBilling instance records the buy intents requested through Checkout. VerifiedPurchases
 * builds purchases treated as already signature-checked, so the presenter's purchase listener and
 * inventory callback can be driven directly.
 */
package com.torrotix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.torrotix.android.App;
import com.torrotix.android.AppHost;
import com.torrotix.android.FeedServer;
import com.torrotix.android.PlayBilling;
import com.torrotix.android.RecordingProvider;
import com.torrotix.android.ui.mvp.DownloadListPresenter;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.solovyev.android.checkout.VerifiedPurchases;

/**
 * The free limit, the purchase through Checkout, the offer, the inventory and the Branch
 * auto-download.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Rule
    public final AppHost host = new AppHost();
    private final RecordingProvider analytics = new RecordingProvider();
    private FeedServer feed;
    private DownloadListPresenterImpl data;

    @Before
    public void setUp() throws Exception {
        feed = new FeedServer();
        data = new DownloadListPresenterImpl();
        App.getAppComponent().inject(data);
        data.analyticsManager.addProvider(analytics);
    }

    private void save(int n, int state) {
        data.dataManager.save(feed.item(n, state)).toBlocking().value();
    }

    private DownloadListPresenter presenter() {
        // Reads the activity's private presenter field by name, so renaming that field breaks
        // every test that calls this.
        return ReflectionHelpers.getField(host.activity.get(), "presenter");
    }

    private AlertDialog dialogAfterLink(int n) {
        host.launch(feed.link(n));
        // Polls until the latest dialog is an AlertDialog, then returns it so the caller can press
        // its buttons.
        host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void limitDialogShowsOnlyAtThreeItemsWhileLocked() {
        save(1, 3);
        save(2, 3);
        // With two saved items the third link still shows its Download button, so two items are
        // under the limit.
        host.launch(feed.link(3));
        host.settle(() -> host.screen().startsWith("Download 3 MB"));

        save(3, 3);
        // A third saved item makes three, so the fourth link must raise the limit dialog instead.
        AlertDialog dialog = dialogAfterLink(4);
        assertTrue(host.screen().contains("dialog: Free limit reached | The free version keeps three videos."));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(analytics.events.contains("purchase_limit_reached_show_popup"));
        // The show event is asserted at once, while the cancel event is polled for after the
        // click.
        host.settle(() -> analytics.events.contains("purchase_cancel_button_on_limit_popup"));

        // Once unlocked, a fifth link loads normally even with three saved items.
        data.userAccount.setUnlocked();
        host.launch(feed.link(5));
        host.settle(() -> host.screen().startsWith("Download 3 MB"));
    }

    @Test
    public void buyGoesThroughCheckoutWhoseSignatureCheckFailsThePurchase() {
        PlayBilling billing = new PlayBilling(false);
        save(1, 3);
        save(2, 3);
        save(3, 3);
        // The positive button on the limit dialog starts the purchase.
        dialogAfterLink(4).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(() -> analytics.events.contains("purchase_button_on_limit_popup"));
        host.settle(() -> shadowOf(host.activity.get()).getLastIntentSenderRequest() != null);
        // Exactly one buy intent, for torrotix.purchase.1.
        assertEquals(Collections.singletonList("torrotix.purchase.1"), billing.buyIntents);

        // A successful billing result whose signature must fail Checkout's check, so
        // purchase_failed is tracked and the account stays locked.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PlayBilling.PURCHASE)
                .putExtra("INAPP_DATA_SIGNATURE", "signature");
        // The result is fed back through onActivityResult with the request code of the last intent
        // sender.
        host.activity.get().onActivityResult(shadowOf(host.activity.get()).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, result);
        host.settle(() -> analytics.events.contains("purchase_failed"));
        assertFalse(data.userAccount.isUnlocked());
    }

    @Test
    public void verifiedPurchaseUnlocksAndDownloadsTheHeldItem() throws Exception {
        save(1, 3);
        save(2, 3);
        save(3, 3);
        dialogAfterLink(4);
        // Calling the purchase listener directly with a verified purchase starts behind Checkout's
        // signature check.
        presenter().getPurchaseListener().onSuccess(VerifiedPurchases.purchase("torrotix.purchase.1"));

        assertTrue(data.userAccount.isUnlocked());
        // The expected price is the float 0.99 widened to double, matching how the recorder prints
        // it.
        assertTrue(analytics.events.contains("purchase_success torrotix.purchase.1 " + (double) 0.99f));
        // The fourth item, held back by the limit dialog, is then downloaded without another
        // click.
        host.settle(() -> host.screen().contains("Video 4"));
        assertTrue(analytics.events.contains("download_started"));
    }

    @Test
    public void offerShowsOnceForTheFirstDownloadedItem() {
        save(1, 3);
        host.launch(null);
        // With one finished item, a plain launch shows the unlimited-downloads offer.
        host.settle(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(host.screen().contains("dialog: Unlimited downloads"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(analytics.events.contains("purchase_show_first_popup"));
        host.settle(() -> analytics.events.contains("purchase_button_on_first_popup"));

        host.launch(null);
        host.settle(() -> true);
        // The second launch adds no dialog, so the offer is the only one shown in the whole test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void inventoryUnlocksOnlyAVerifiedOwnedPurchase() throws Exception {
        new PlayBilling(true);
        host.launch(null);
        Object billingDelegate = ReflectionHelpers.getField(host.activity.get(), "billingDelegate");
        // Waits until the billing delegate's private skuMap has entries; the account must still be
        // locked at that point.
        host.settle(() -> !((Map<?, ?>) ReflectionHelpers.getField(billingDelegate, "skuMap")).isEmpty());
        assertFalse(data.userAccount.isUnlocked());

        // An owned, verified product passed to the inventory callback unlocks the account.
        presenter().getInventoryCallback().onLoaded(VerifiedPurchases.owned("torrotix.purchase.1"));
        assertTrue(data.userAccount.isUnlocked());
    }

    @Test
    public void branchLinkDownloadsAtOnceAfterTheLimitCheck() {
        host.launch(null);
        // autoDownload with the item URL downloads at once: Video 1 appears as a list entry and
        // the help header stays on top.
        presenter().autoDownload(feed.server.url("/item/1").toString());
        host.settle(() -> host.screen().contains("Video 1"));
        assertTrue(host.screen().startsWith("Open or copy a torrotix:// link"));

        // Two saved items plus Video 1 make three, so the next auto-download must stop at the
        // limit dialog.
        save(2, 3);
        save(3, 3);
        presenter().autoDownload(feed.server.url("/item/4").toString());
        host.settle(() -> host.screen().contains("dialog: Free limit reached"));
    }
}
