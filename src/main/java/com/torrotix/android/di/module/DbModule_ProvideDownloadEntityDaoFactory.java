/*
 * Provides the download DAO by resolving the database helper on each get and forwarding it to the
 * module, rejecting a null result.
 */
package com.torrotix.android.di.module;

import com.torrotix.android.data.cache.DbHelper;
import com.torrotix.android.data.cache.DownloadEntityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDownloadEntityDaoFactory implements Factory<DownloadEntityDao> {
  private final DbModule module;
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideDownloadEntityDaoFactory(DbModule module, Provider<DbHelper> dbHelperProvider) {  
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public DownloadEntityDao get() {  
    // A RuntimeException from DAO creation passes straight through get to the caller; the null
    // check applies only when creation succeeds.
    return Preconditions.checkNotNull(
        module.provideDownloadEntityDao(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadEntityDao> create(DbModule module, Provider<DbHelper> dbHelperProvider) {  
    return new DbModule_ProvideDownloadEntityDaoFactory(module, dbHelperProvider);
  }
}
