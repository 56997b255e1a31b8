/*
 * Provides key-value storage by reading the context provider on each get and forwarding it to the
 * module, with a null check on the result.
 */
package com.torrotix.android.di.module;

import android.content.Context;

import com.torrotix.android.data.storage.KeyValueStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideKeyValueStorageFactory implements Factory<KeyValueStorage> {
  private final DataModule module;
  private final Provider<Context> appContextProvider;

  public DataModule_ProvideKeyValueStorageFactory(DataModule module, Provider<Context> appContextProvider) {  
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public KeyValueStorage get() {  
    // The module returns a new PreferencesStorage on each call, so sharing a single storage object
    // depends on the DoubleCheck wrapper the component applies.
    return Preconditions.checkNotNull(
        module.provideKeyValueStorage(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyValueStorage> create(DataModule module, Provider<Context> appContextProvider) {  
    return new DataModule_ProvideKeyValueStorageFactory(module, appContextProvider);
  }
}
