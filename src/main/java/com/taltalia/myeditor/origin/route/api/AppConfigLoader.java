package com.taltalia.myeditor.origin.route.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;

import peltevo.m;

import io.rxcore.ab;
import io.rxcore.d.h;
import io.rxcore.x;

import java.util.Map;

import nethttp.t;

import com.google.gson.JsonObject;

public class AppConfigLoader {
   public static x<JsonObject> fetchAppZone(final Map<String, String> params) {
      // An empty base URL ends the call here, before any client is built or request sent.
      return TextUtils.isEmpty(ApiEndpoints.getInstance().getBaseUrl()) ? x.W(new Throwable(RetrofitProvider.defaultBaseUrl)) : RetrofitProvider.getRetrofit(ApiEndpoints.getInstance().getBaseUrl(), 10).k(new h<m, ab<JsonObject>>() {
         public ab<JsonObject> apply(m client) throws Exception {
            // The full URL is the base URL plus "a", so a base without a trailing slash joins into
            // a path like ".../apia".
            String url = ApiEndpoints.getInstance().getBaseUrl() + "a";
            return client.aE(AppAPI.class).getAppZone(SignedRequests.buildUnsignedRequest(t.Nf(url), params));
         }
      });
   }

   public static x<JsonObject> getAppConfig(final String url, final Map<String, String> params) {
      // This client uses a fixed base that does not depend on ApiEndpoints, so the empty-base
      // check above does not apply.
      return RetrofitProvider.getRetrofit("http://s.api.example/api/rest/rt/", 10).k(new h<m, ab<JsonObject>>() {
         public ab<JsonObject> apply(m client) throws Exception {
            return client.aE(AppAPI.class).getAppConfig(url, params);
         }
      });
   }
}
