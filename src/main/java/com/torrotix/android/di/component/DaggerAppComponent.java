/*
 * Implements the component by wiring every factory into a provider once, at construction, and then
 * sending each inject call to a per-type members injector. The builder collects the modules,
 * creates defaults for every module except the app module, and passes itself to the private
 * constructor, whose initialize call builds the providers in dependency order. Most providers are
 * wrapped in DoubleCheck, so each of those bindings yields one shared instance per component. The
 * members injectors read from those shared providers, so the presenter, the service and the
 * activity see the same data manager, analytics manager and other singletons.
 */
package com.torrotix.android.di.component;

import android.content.Context;

import com.torrotix.android.data.AnalyticsManager;
import com.torrotix.android.data.DataManager;
import com.torrotix.android.data.DownloadManager;
import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.cache.DbHelper;
import com.torrotix.android.data.cache.DownloadEntityDao;
import com.torrotix.android.data.download.DownloadService;
import com.torrotix.android.data.download.DownloadService_MembersInjector;
import com.torrotix.android.data.remote.RemoteService;
import com.torrotix.android.data.storage.KeyValueStorage;
import com.torrotix.android.di.module.AnalyticsModule;
import com.torrotix.android.di.module.AnalyticsModule_ProvideAnalyticsManagerFactory;
import com.torrotix.android.di.module.AppModule;
import com.torrotix.android.di.module.AppModule_ProvideBillingFactory;
import com.torrotix.android.di.module.AppModule_ProvideContextFactory;
import com.torrotix.android.di.module.AppModule_ProvideUserAccountFactory;
import com.torrotix.android.di.module.DataModule;
import com.torrotix.android.di.module.DataModule_ProvideDataManagerFactory;
import com.torrotix.android.di.module.DataModule_ProvideDownloadManagerFactory;
import com.torrotix.android.di.module.DataModule_ProvideKeyValueStorageFactory;
import com.torrotix.android.di.module.DbModule;
import com.torrotix.android.di.module.DbModule_ProvideDbHelperFactory;
import com.torrotix.android.di.module.DbModule_ProvideDownloadEntityDaoFactory;
import com.torrotix.android.di.module.RemoteModule;
import com.torrotix.android.di.module.RemoteModule_ProvideOkHttpClientFactory;
import com.torrotix.android.di.module.RemoteModule_ProvideRemoteServiceFactory;
import com.torrotix.android.ui.DownloadListActivity;
import com.torrotix.android.ui.DownloadListActivity_MembersInjector;
import com.torrotix.android.ui.DownloadListPresenterImpl;
import com.torrotix.android.ui.DownloadListPresenterImpl_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.solovyev.android.checkout.Billing;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider and injector field is assigned exactly once, in initialize. The fields cannot be
   * final because Java only lets a final field be assigned in a constructor or initializer, not in
   * a separate method.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<RemoteService> provideRemoteServiceProvider;
  private Provider<Context> provideContextProvider;
  private Provider<DbHelper> provideDbHelperProvider;
  private Provider<DownloadEntityDao> provideDownloadEntityDaoProvider;
  private Provider<DataManager> provideDataManagerProvider;
  private Provider<DownloadManager> provideDownloadManagerProvider;
  private Provider<KeyValueStorage> provideKeyValueStorageProvider;
  private Provider<UserAccount> provideUserAccountProvider;
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;
  private MembersInjector<DownloadListPresenterImpl> downloadListPresenterImplMembersInjector;
  private MembersInjector<DownloadService> downloadServiceMembersInjector;
  private Provider<Billing> provideBillingProvider;
  private MembersInjector<DownloadListActivity> downloadListActivityMembersInjector;

  /**
   * Only Builder.build calls this constructor, and build has already filled every module field, so
   * initialize never sees a null module. The assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each provider is created after every provider it takes as an argument,
   * because the factories store that reference when they are created. For example, the remote
   * service provider needs the OkHttp client provider from the line above, and the user account
   * provider needs the key-value storage provider, which in turn needs the context provider.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck caches the first result of get, so the client is built at most once per
    // component even when several bindings ask for it.
    this.provideOkHttpClientProvider = DoubleCheck.provider(RemoteModule_ProvideOkHttpClientFactory.create(builder.remoteModule));
    this.provideRemoteServiceProvider = DoubleCheck.provider(RemoteModule_ProvideRemoteServiceFactory.create(builder.remoteModule, provideOkHttpClientProvider));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideDbHelperProvider = DoubleCheck.provider(DbModule_ProvideDbHelperFactory.create(builder.dbModule, provideContextProvider));
    this.provideDownloadEntityDaoProvider = DoubleCheck.provider(DbModule_ProvideDownloadEntityDaoFactory.create(builder.dbModule, provideDbHelperProvider));
    // The data manager depends on both the remote chain (client, then service) and the database
    // chain (context, then helper, then DAO), so it comes after both.
    this.provideDataManagerProvider = DoubleCheck.provider(DataModule_ProvideDataManagerFactory.create(builder.dataModule, provideRemoteServiceProvider, provideDownloadEntityDaoProvider));
    this.provideDownloadManagerProvider = DoubleCheck.provider(DataModule_ProvideDownloadManagerFactory.create(builder.dataModule, provideContextProvider));
    this.provideKeyValueStorageProvider = DoubleCheck.provider(DataModule_ProvideKeyValueStorageFactory.create(builder.dataModule, provideContextProvider));
    this.provideUserAccountProvider = DoubleCheck.provider(AppModule_ProvideUserAccountFactory.create(builder.appModule, provideKeyValueStorageProvider));
    // This is the longest chain in the graph: context, then storage, then user account, then
    // analytics manager.
    this.provideAnalyticsManagerProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsManagerFactory.create(builder.analyticsModule, provideContextProvider, provideUserAccountProvider));
    // The members injectors are not wrapped in DoubleCheck. They hold the cached providers, so
    // each injection reads the shared singletons instead of creating new ones.
    this.downloadListPresenterImplMembersInjector = DownloadListPresenterImpl_MembersInjector.create(provideDataManagerProvider, provideDownloadManagerProvider, provideAnalyticsManagerProvider, provideUserAccountProvider);
    this.downloadServiceMembersInjector = DownloadService_MembersInjector.create(provideDataManagerProvider, provideRemoteServiceProvider, provideAnalyticsManagerProvider);
    // Billing needs only the app module, and it is used only by the activity injector on the next
    // line.
    this.provideBillingProvider = DoubleCheck.provider(AppModule_ProvideBillingFactory.create(builder.appModule));
    this.downloadListActivityMembersInjector = DownloadListActivity_MembersInjector.create(provideBillingProvider);
  }

  @Override
  public void inject(DownloadListPresenterImpl presenter) {
    // Supplies the data manager, download manager, analytics manager and user account to the
    // presenter. Those members are only available after this call.
    downloadListPresenterImplMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(DownloadService service) {
    // Supplies the data manager, remote service and analytics manager to the service.
    downloadServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(DownloadListActivity activity) {
    // The activity receives only the Billing instance.
    downloadListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Holds the optional module instances until build; every setter returns this so the calls can be
   * chained.
   */
  public static final class Builder {
    private RemoteModule remoteModule;
    private AppModule appModule;
    private DbModule dbModule;
    private DataModule dataModule;
    private AnalyticsModule analyticsModule;
  
    private Builder() {  
    }
  
    /**
     * Every module except AppModule gets a default instance here if it was not set. AppModule
     * carries the application context and has no default, so leaving it out fails with an
     * IllegalStateException that names its class.
     */
    public AppComponent build() {  
      if (remoteModule == null) {
        this.remoteModule = new RemoteModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * The setters reject null at call time through checkNotNull, so a null can never reach build
     * and be quietly replaced by a default. Calling a setter twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  
    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }
  
    public Builder remoteModule(RemoteModule remoteModule) {
      this.remoteModule = Preconditions.checkNotNull(remoteModule);
      return this;
    }
  
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
