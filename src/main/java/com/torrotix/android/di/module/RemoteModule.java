/*
 * Provides the network layer: one OkHttpClient and a Retrofit RemoteService built on it, both
 * scoped @Singleton. The service's calls parse XML bodies with Simple XML and return RxJava types.
 */
package com.torrotix.android.di.module;

import android.support.annotation.NonNull;

import com.torrotix.android.data.remote.RemoteService;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@dagger.Module
public class RemoteModule {

    /**
     * Retrofit needs a base address, but every call passes its whole address through @Url.
     */
    private static final String BASE_URL = "http://localhost/";

    @Provides
    @Singleton
    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    @NonNull
    public RemoteService provideRemoteService(@NonNull OkHttpClient client) {
        // The converter turns XML responses into the declared types, and the RxJava adapter lets
        // service methods return Observables instead of Calls.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RemoteService.class);
    }
}
