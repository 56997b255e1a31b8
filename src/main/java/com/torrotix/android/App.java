/*
 * Sets up the application: builds the Dagger component once per process and keeps it in a static
 * field, then starts Branch and the clipboard service.
 */
package com.torrotix.android;

import android.app.Application;

import com.torrotix.android.data.clipboard.ClipboardServiceHelper;
import com.torrotix.android.di.component.AppComponent;
import com.torrotix.android.di.component.DaggerAppComponent;
import com.torrotix.android.di.module.AppModule;

import io.branch.referral.Branch;

public class App extends Application {

    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the two calls below, so code they start can reach getAppComponent(); before
        // onCreate that getter returns null.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        Branch.getAutoInstance(this);

        ClipboardServiceHelper.startService(this);
    }
}
