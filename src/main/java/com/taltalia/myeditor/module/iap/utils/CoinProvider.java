package com.taltalia.myeditor.module.iap.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the todo parameters the VIP entries pass on.
 */
public final class CoinProvider {

    private CoinProvider() {
    }

    /**
     * Returns the JSON object text with key set to value. A null, empty or unparsable text starts
     * from an empty object, so the tag is never lost.
     */
    public static String putJsonParam(String json, String key, String value) {
        JSONObject object = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                object = null;
            }
        }
        if (object == null) {
            object = new JSONObject();
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            return json;
        }
        return object.toString();
    }
}
