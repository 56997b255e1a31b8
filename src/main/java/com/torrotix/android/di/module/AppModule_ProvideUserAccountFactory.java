/*
 * Turns the app module's user account method into a provider. On each get it resolves the storage,
 * forwards it to the module, and fails on a null result.
 */
package com.torrotix.android.di.module;

import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.storage.KeyValueStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserAccountFactory implements Factory<UserAccount> {
  private final AppModule module;
  private final Provider<KeyValueStorage> storageProvider;

  public AppModule_ProvideUserAccountFactory(AppModule module, Provider<KeyValueStorage> storageProvider) {  
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public UserAccount get() {  
    // Because the module constructs a new UserAccount on every call, this factory would build a
    // fresh account per get without the DoubleCheck wrapper the component applies.
    return Preconditions.checkNotNull(
        module.provideUserAccount(storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAccount> create(AppModule module, Provider<KeyValueStorage> storageProvider) {  
    return new AppModule_ProvideUserAccountFactory(module, storageProvider);
  }

  /** Proxies {@link AppModule#provideUserAccount(KeyValueStorage)}. */
  public static UserAccount proxyProvideUserAccount(AppModule instance, KeyValueStorage storage) {  
    return instance.provideUserAccount(storage);
  }
}
