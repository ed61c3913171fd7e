package com.taltalia.mobile.platform.httpcore;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.session.RequestContext;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request bodies for POST calls: the common request JSON of BaseRequestBuilder with the
 * call's own values under "content".
 */
public class RequestBodyBuilder extends BaseRequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody build(String path, JSONObject content) throws JSONException {
        return buildSigned(path, content, null);
    }

    public static RequestBody build(String path, JSONObject content, RequestParams requestParams) throws JSONException {
        return buildSigned(path, content, requestParams);
    }

    public static RequestBody buildRequestBody(String path, JSONObject content) throws JSONException {
        return buildSigned(path, content, null);
    }

    /**
     * Like build, but a call without a session token fails at once rather than at the server.
     */
    public static RequestBody buildWithToken(String path, JSONObject content) throws JSONException {
        RequestContext session = ApiClientFactory.getSession(path);
        if (session == null || TextUtils.isEmpty(session.getToken())) {
            if (content == null || !content.has("token")) {
                throw new IllegalArgumentException("no token for " + path);
            }
        }
        return buildSigned(path, content, null);
    }

    public static RequestBody buildSigned(String path, JSONObject content, RequestParams requestParams) throws JSONException {
        JSONObject json = buildRequestJson(path, "POST", requestParams);
        if (content != null) {
            json.put("content", content);
        }
        return RequestBody.create(JSON, json.toString());
    }
}
