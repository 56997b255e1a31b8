/*
 * Dagger factory that calls RemoteModule.provideOkHttpClient() on every get(); that method builds
 * a new client each time, so this factory yields a fresh one per call.
 */
package com.torrotix.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RemoteModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final RemoteModule module;

  public RemoteModule_ProvideOkHttpClientFactory(RemoteModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // Fails fast with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(RemoteModule module) {  
    return new RemoteModule_ProvideOkHttpClientFactory(module);
  }
}
