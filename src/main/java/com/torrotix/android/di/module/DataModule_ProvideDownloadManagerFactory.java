/*
 * Dagger factory that builds the DownloadManager from DataModule, drawing the application context
 * from its provider on each get() and passing it in. No instance is kept here, so each get() calls
 * the module again.
 */
package com.torrotix.android.di.module;

import android.content.Context;

import com.torrotix.android.data.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final DataModule module;
  private final Provider<Context> appContextProvider;

  public DataModule_ProvideDownloadManagerFactory(DataModule module, Provider<Context> appContextProvider) {  
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DownloadManager get() {  
    // The context provider is read only here, at call time; a null manager throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDownloadManager(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create(DataModule module, Provider<Context> appContextProvider) {  
    return new DataModule_ProvideDownloadManagerFactory(module, appContextProvider);
  }
}
