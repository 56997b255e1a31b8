/*
 * Adapts the analytics module's provides method to a Provider. Each get resolves the context and
 * the user account from their providers at that moment, calls the module, and rejects a null
 * result. The factory does no caching itself; the component wraps it in DoubleCheck to obtain a
 * single instance.
 */
package com.torrotix.android.di.module;

import android.content.Context;

import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.UserAccount;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;
  private final Provider<Context> appContextProvider;
  private final Provider<UserAccount> userAccountProvider;

  /**
   * When assertions are disabled, null arguments are stored without a check and fail later, inside
   * get.
   */
  public AnalyticsModule_ProvideAnalyticsManagerFactory(AnalyticsModule module, Provider<Context> appContextProvider, Provider<UserAccount> userAccountProvider) {  
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert userAccountProvider != null;
    this.userAccountProvider = userAccountProvider;
  }

  @Override
  public AnalyticsManager get() {  
    // The context provider is read before the user account provider, following the method's
    // argument order. A null manager throws NullPointerException carrying the given message.
    return Preconditions.checkNotNull(
        module.provideAnalyticsManager(appContextProvider.get(), userAccountProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsManager> create(AnalyticsModule module, Provider<Context> appContextProvider, Provider<UserAccount> userAccountProvider) {  
    return new AnalyticsModule_ProvideAnalyticsManagerFactory(module, appContextProvider, userAccountProvider);
  }
}
