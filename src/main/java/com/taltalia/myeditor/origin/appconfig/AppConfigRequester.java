/*
 * Builds the app-config request from the route service's base URL plus METHOD and the install's
 * parameters, and runs it on the IO scheduler. Empty optional values are left out of the query,
 * while the cold-start flag is always sent as "1" or "0".
 */
package com.taltalia.myeditor.origin.appconfig;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.VideoReadyEvent;
import com.taltalia.myeditor.origin.route.api.AppConfigLoader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the route service for the app config of this install (channel, user, device, country,
 * attribution click id and whether this is a cold start). The host is the base URL of
 * ApiEndpoints.
 */
class AppConfigRequester {
    static final String METHOD = "api/rest/rt/appConfig";

    Single<JsonObject> requestConfig(String channelId, String userId, String duid, String countryCode,
                                     String srcClickId, boolean isColdStart) {
        String base = ApiEndpoints.getInstance().getBaseUrl();
        // With no base URL the call fails at once as an error Single instead of building a
        // relative URL.
        if (TextUtils.isEmpty(base)) {
            return Single.error(new Throwable(RetrofitProvider.defaultBaseUrl));
        }
        // Adds the slash so that a base with or without a trailing one yields the same path before
        // METHOD.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        Map<String, String> params = new HashMap<>();
        put(params, "channel", channelId);
        put(params, "auid", userId);
        put(params, "duid", duid);
        put(params, "countryCode", countryCode);
        put(params, "srcClickId", srcClickId);
        params.put("isColdStart", isColdStart ? "1" : "0");
        // Both subscription and delivery stay on the IO scheduler, so callers must switch to the
        // main thread themselves before touching views.
        return AppConfigLoader.getAppConfig(base + METHOD, VideoReadyEvent.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
