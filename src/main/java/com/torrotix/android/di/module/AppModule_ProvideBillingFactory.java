/*
 * Dagger factory that asks AppModule for the Billing object on each get() and caches nothing
 * itself. A null from the module fails with a NullPointerException.
 */
package com.torrotix.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.solovyev.android.checkout.Billing;

public final class AppModule_ProvideBillingFactory implements Factory<Billing> {
  private final AppModule module;

  public AppModule_ProvideBillingFactory(AppModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Billing get() {  
    return Preconditions.checkNotNull(
        module.provideBilling(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Billing> create(AppModule module) {  
    return new AppModule_ProvideBillingFactory(module);
  }
}
