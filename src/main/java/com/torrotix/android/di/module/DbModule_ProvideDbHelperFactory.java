/*
 * Dagger factory that gets a DbHelper from DbModule, resolving the context provider on every get()
 * and passing its value through. A null helper from the module throws NullPointerException.
 */
package com.torrotix.android.di.module;

import android.content.Context;

import com.torrotix.android.data.cache.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDbHelperFactory implements Factory<DbHelper> {
  private final DbModule module;
  private final Provider<Context> contextProvider;

  public DbModule_ProvideDbHelperFactory(DbModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    // Both asserts take effect only when the JVM runs with assertions enabled; otherwise a null
    // argument shows up at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbHelper get() {  
    return Preconditions.checkNotNull(
        module.provideDbHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbHelper> create(DbModule module, Provider<Context> contextProvider) {  
    return new DbModule_ProvideDbHelperFactory(module, contextProvider);
  }
}
