/*
 * Fills the Billing field of a DownloadListActivity, taking a fresh value from the provider on
 * each injection.
 */
package com.torrotix.android.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

public final class DownloadListActivity_MembersInjector implements MembersInjector<DownloadListActivity> {
  private final Provider<Billing> billingProvider;

  public DownloadListActivity_MembersInjector(Provider<Billing> billingProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert billingProvider != null;
    this.billingProvider = billingProvider;
  }

  @Override
  public void injectMembers(DownloadListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.billing = billingProvider.get();
  }

  public static MembersInjector<DownloadListActivity> create(Provider<Billing> billingProvider) {
    return new DownloadListActivity_MembersInjector(billingProvider);
  }

  /**
   * Unlike injectMembers, this static form does not check the instance for null.
   */
  public static void injectBilling(DownloadListActivity instance, Provider<Billing> billingProvider) {
    instance.billing = billingProvider.get();
  }
}
