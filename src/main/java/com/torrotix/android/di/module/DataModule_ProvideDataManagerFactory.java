/*
 * Provides the data manager by resolving the remote service and the download DAO from their
 * providers on each get, passing both to the module and rejecting a null result.
 */
package com.torrotix.android.di.module;

import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.cache.DownloadEntityDao;
import com.torrotix.android.data.remote.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final DataModule module;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<DownloadEntityDao> downloadEntityDaoProvider;

  /**
   * The arguments are kept as providers rather than values, so nothing upstream is created until
   * get runs.
   */
  public DataModule_ProvideDataManagerFactory(DataModule module, Provider<RemoteService> remoteServiceProvider, Provider<DownloadEntityDao> downloadEntityDaoProvider) {  
    assert module != null;
    this.module = module;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert downloadEntityDaoProvider != null;
    this.downloadEntityDaoProvider = downloadEntityDaoProvider;
  }

  @Override
  public DataManager get() {  
    // Resolving the remote service can build the OkHttp client, and resolving the DAO can obtain
    // the database helper, so the first get may do substantial setup. Later calls reuse cached
    // objects because the component wraps those providers in DoubleCheck.
    return Preconditions.checkNotNull(
        module.provideDataManager(remoteServiceProvider.get(), downloadEntityDaoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(DataModule module, Provider<RemoteService> remoteServiceProvider, Provider<DownloadEntityDao> downloadEntityDaoProvider) {  
    return new DataModule_ProvideDataManagerFactory(module, remoteServiceProvider, downloadEntityDaoProvider);
  }
}
