/*
 * Retrofit service for the route calls: two POSTs to the same relative path, one parsed into
 * RouteResponse and one into raw JSON, plus a GET to any URL.
 */
package com.taltalia.myeditor.origin.route.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

interface AppAPI {
   @POST("a")
   Single<RouteResponse> getRoute(@Body RequestBody body);

   @POST("a")
   Single<JsonObject> getAppZone(@Body RequestBody body);

   /**
    * The URL comes with each call, and the query values are sent as given, without being encoded
    * again.
    */
   @GET
   Single<JsonObject> getAppConfig(@Url String url, @QueryMap(
      encoded = true
   ) Map<String, String> params);
}
