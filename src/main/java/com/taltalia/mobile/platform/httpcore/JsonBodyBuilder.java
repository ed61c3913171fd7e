package com.taltalia.mobile.platform.httpcore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Query parameters for GET calls: the common request JSON's values as parameters, with the
 * call's JSON as a string under "content", or, when flatten is true, its keys spread out as
 * parameters of their own.
 */
public class JsonBodyBuilder {

    public static Map<String, Object> build(String path, JSONObject content, boolean flatten) throws JSONException {
        JSONObject common = BaseRequestBuilder.buildRequestJson(path, "GET", null);
        Map<String, Object> params = new HashMap<>();
        Iterator<String> keys = common.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, String.valueOf(common.get(key)));
        }
        if (content != null) {
            if (flatten) {
                Iterator<String> ck = content.keys();
                while (ck.hasNext()) {
                    String key = ck.next();
                    params.put(key, String.valueOf(content.get(key)));
                }
            } else {
                params.put("content", content.toString());
            }
        }
        return params;
    }
}
