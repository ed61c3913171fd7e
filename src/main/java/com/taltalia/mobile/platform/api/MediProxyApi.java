/*
 * Retrofit endpoints whose URL is supplied per call through @Url, returning the raw response body
 * as a String for a GET with query parameters or a POST with a prepared body.
 */
package com.taltalia.mobile.platform.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface MediProxyApi {

    @GET
    Observable<String> get(@Url String url, final @QueryMap Map<String, Object> params);

    @POST
    Observable<String> post(@Url String url, final @Body RequestBody requestBody);
}
