/*
 * Declares the singleton-scoped object graph assembled from five modules. It exposes one
 * member-injection entry point each for the list presenter, the download service and the list
 * activity, and each of these objects receives its dependencies only by passing itself to the
 * matching inject method.
 */
package com.torrotix.android.di.component;

import com.torrotix.android.data.download.DownloadService;
import com.torrotix.android.di.module.AnalyticsModule;
import com.torrotix.android.di.module.AppModule;
import com.torrotix.android.di.module.DataModule;
import com.torrotix.android.di.module.DbModule;
import com.torrotix.android.di.module.RemoteModule;
import com.torrotix.android.ui.DownloadListActivity;
import com.torrotix.android.ui.DownloadListPresenterImpl;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        DataModule.class,
        DbModule.class,
        RemoteModule.class,
        AnalyticsModule.class
})
public interface AppComponent {

    void inject(DownloadListPresenterImpl presenter);

    void inject(DownloadService service);

    void inject(DownloadListActivity activity);

}
