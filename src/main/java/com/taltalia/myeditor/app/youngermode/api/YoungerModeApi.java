package com.taltalia.myeditor.app.youngermode.api;

import com.google.gson.JsonObject;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;

import org.json.JSONObject;

import io.reactivex.Single;

/**
 * Youth mode requests to the server (YoungerAPI): reading the account's youth mode state and
 * setting, confirming or clearing its password.
 */
public class YoungerModeApi {

    private static final String PATH_GET = "getTeenagerModel";
    private static final String PATH_SET = "setTeenagerModel";

    /**
     * type: "1" set a new password, "2" check the password (to leave youth mode or the limits),
     * "3" turn youth mode off.
     */
    public static Single<JsonObject> submitPassword(String password, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("password", password);
            json.put("type", type);
            YoungerAPI api = ApiClientFactory.create(YoungerAPI.class, PATH_SET);
            return api.setYoungerMode(RequestBodyBuilder.buildRequestBody(PATH_SET, json));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<JsonObject> getYoungerMode() {
        try {
            YoungerAPI api = ApiClientFactory.create(YoungerAPI.class, PATH_GET);
            return api.getYoungerMode(RequestBodyBuilder.buildRequestBody(PATH_GET, new JSONObject()));
        } catch (Exception e) {
            return Single.error(e);
        }
    }
}
