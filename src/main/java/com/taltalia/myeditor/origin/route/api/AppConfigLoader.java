/*
 * Wraps AppAPI calls in RxJava Singles. Each method first gets a Retrofit client from
 * RetrofitProvider with the argument 10, then creates the service on it inside flatMap.
 * fetchAppZone needs ApiEndpoints to hold a base URL, while getAppConfig builds on a fixed base
 * URL and a URL the caller passes in.
 */
package com.taltalia.myeditor.origin.route.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;

import retrofit2.Retrofit;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Map;

import okhttp3.HttpUrl;

import com.google.gson.JsonObject;

public class AppConfigLoader {
   public static Single<JsonObject> fetchAppZone(final Map<String, String> params) {
      // An empty base URL fails the Single at once with a Throwable whose message is
      // RetrofitProvider.defaultBaseUrl, so no client is built.
      return TextUtils.isEmpty(ApiEndpoints.getInstance().getBaseUrl()) ? Single.<JsonObject>error(new Throwable(RetrofitProvider.defaultBaseUrl)) : RetrofitProvider.getRetrofit(ApiEndpoints.getInstance().getBaseUrl(), 10).flatMap(new Function<Retrofit, SingleSource<JsonObject>>() {
         public SingleSource<JsonObject> apply(Retrofit client) throws Exception {
            // The base URL is read again here, when the request is made, and joined with the path
            // the interface posts to. If the result is invalid, HttpUrl.get throws and flatMap
            // turns that into an error of the Single.
            String url = ApiEndpoints.getInstance().getBaseUrl() + "a";
            return client.create(AppAPI.class).getAppZone(SignedRequests.buildUnsignedRequest(HttpUrl.get(url), params));
         }
      });
   }

   public static Single<JsonObject> getAppConfig(final String url, final Map<String, String> params) {
      // The fixed base only satisfies Retrofit. An absolute url passed to getAppConfig replaces
      // it, and a relative one is resolved against it.
      return RetrofitProvider.getRetrofit("http://s.api.example/api/rest/rt/", 10).flatMap(new Function<Retrofit, SingleSource<JsonObject>>() {
         public SingleSource<JsonObject> apply(Retrofit client) throws Exception {
            return client.create(AppAPI.class).getAppConfig(url, params);
         }
      });
   }
}
