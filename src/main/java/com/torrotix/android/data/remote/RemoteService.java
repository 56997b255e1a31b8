/*
 * Retrofit endpoints that take a full URL per call. fetchItemInfo yields the parsed feed, and
 * downloadFile streams the body without buffering it and sends the given Range header.
 */
package com.torrotix.android.data.remote;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Single;

public interface RemoteService {
    @GET Single<DownloadItemResponse> fetchItemInfo(@Url String url);
    @GET @Streaming Single<ResponseBody> downloadFile(@Url String url, @Header("Range") String range);
}
