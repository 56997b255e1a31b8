/*
 * Fills the dataManager, remoteService and analyticsManager fields of a DownloadService from
 * Providers given at construction. injectMembers sets all three fields in one call after rejecting
 * a null instance. The static inject methods each set one field from a Provider passed in. Every
 * injection calls Provider.get again, so whether instances are shared depends on the providers.
 * create does the same work as the constructor.
 */
package com.torrotix.android.data.download;

import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.remote.RemoteService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RemoteService> remoteServiceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DownloadService_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException later, when get is called during injection.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<DataManager> dataManagerProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DownloadService_MembersInjector(
        dataManagerProvider, remoteServiceProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // A null instance is rejected up front with a clear message instead of failing on the first
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.remoteService = remoteServiceProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do not check the instance for null.
   */
  public static void injectDataManager(
      DownloadService instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectRemoteService(
      DownloadService instance, Provider<RemoteService> remoteServiceProvider) {
    instance.remoteService = remoteServiceProvider.get();
  }

  public static void injectAnalyticsManager(
      DownloadService instance, Provider<AnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
