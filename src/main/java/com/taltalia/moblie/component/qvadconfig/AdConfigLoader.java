/*
 * Builds the request body holding the country code and returns the API call as a Single, with one
 * shared instance for all callers.
 */
package com.taltalia.moblie.component.qvadconfig;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;

import io.reactivex.Single;

import okhttp3.RequestBody;

import org.json.JSONObject;

public final class AdConfigLoader {

    public static final AdConfigLoader instance = new AdConfigLoader();

    private AdConfigLoader() {

    }

    public final Single<AdConfigResp> fetchAdConfig(String countryCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("country", countryCode);
            final String url = "/api/rest/support/advertise/config";
            // The same path string goes to the client factory and the body builder, so both work
            // against one endpoint.
            AdConfigApi api = ApiClientFactory.create(AdConfigApi.class, url);
            RequestBody body = RequestBodyBuilder.buildRequestBody(url, json);
            return api.getAdConfig(body);
        } catch (Exception e) {
            // Failures while building the JSON, client or body come out as an error Single instead
            // of a thrown exception, so the subscriber's retry and error handling see them.
            return Single.error(e);
        }
    }
}
