/*
 * Provides the remote service by resolving the OkHttp client on each get and passing it to the
 * remote module, rejecting a null result.
 */
package com.torrotix.android.di.module;

import com.torrotix.android.data.remote.RemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RemoteModule_ProvideRemoteServiceFactory implements Factory<RemoteService> {
  private final RemoteModule module;
  private final Provider<OkHttpClient> clientProvider;

  public RemoteModule_ProvideRemoteServiceFactory(RemoteModule module, Provider<OkHttpClient> clientProvider) {  
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RemoteService get() {  
    // The client is resolved before the module is called, so a failure while building the client
    // stops service creation. In the component, this factory is the only user of the client
    // provider.
    return Preconditions.checkNotNull(
        module.provideRemoteService(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteService> create(RemoteModule module, Provider<OkHttpClient> clientProvider) {  
    return new RemoteModule_ProvideRemoteServiceFactory(module, clientProvider);
  }
}
