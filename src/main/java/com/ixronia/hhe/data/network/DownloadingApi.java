/*
 * Retrofit calls fetching a raw body from a full URL given per call, streamed once as a Single or
 * emitted through an Observable.
 */
package com.ixronia.hhe.data.network;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadingApi {

  @Streaming
  @GET
  Single<ResponseBody> downloadOnce(@Url String url);

  @GET
  Observable<ResponseBody> download(@Url String url);
}
