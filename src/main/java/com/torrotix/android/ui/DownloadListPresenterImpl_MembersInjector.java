/*
 * Assigns the four @Inject fields of DownloadListPresenterImpl from javax.inject Providers. The
 * constructor keeps one provider per field, injectMembers calls get on each and writes the result
 * into the instance, and the static inject methods set a single field from a given provider.
 * Whether instances are shared depends on what each provider returns from get.
 */
package com.torrotix.android.ui;

import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.DownloadManager;
import com.torrotix.android.data.UserAccount;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadListPresenterImpl_MembersInjector implements MembersInjector<DownloadListPresenterImpl> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<UserAccount> userAccountProvider;

  /**
   * These asserts only run when assertions are enabled. Without them, a null provider is accepted
   * here and fails later with a NullPointerException inside injectMembers.
   */
  public DownloadListPresenterImpl_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<DownloadManager> downloadManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<UserAccount> userAccountProvider) {  
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert userAccountProvider != null;
    this.userAccountProvider = userAccountProvider;
  }

  public static MembersInjector<DownloadListPresenterImpl> create(Provider<DataManager> dataManagerProvider, Provider<DownloadManager> downloadManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<UserAccount> userAccountProvider) {  
      return new DownloadListPresenterImpl_MembersInjector(dataManagerProvider, downloadManagerProvider, analyticsManagerProvider, userAccountProvider);
  }

  @Override
  public void injectMembers(DownloadListPresenterImpl instance) {
    // Rejects null explicitly before any provider is called, so no get call happens for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called anew on every injection, in field order.
    instance.dataManager = dataManagerProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.userAccount = userAccountProvider.get();
  }

  /**
   * Sets one field without touching the others, and does no null check on instance or provider.
   */
  public static void injectDataManager(DownloadListPresenterImpl instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDownloadManager(DownloadListPresenterImpl instance, Provider<DownloadManager> downloadManagerProvider) {
    instance.downloadManager = downloadManagerProvider.get();
  }

  public static void injectAnalyticsManager(DownloadListPresenterImpl instance, Provider<AnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectUserAccount(DownloadListPresenterImpl instance, Provider<UserAccount> userAccountProvider) {
    instance.userAccount = userAccountProvider.get();
  }
}
