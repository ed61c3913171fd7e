/*
 * Assembles the common JSON that body builders send with each call. The path selects the session
 * through ApiClientFactory.getSession. RequestParams values take priority for user and token, and
 * the session fills gaps. The JSON ends with a timestamp and a SHA-256 sign over the app key,
 * path, method and that same timestamp.
 */
package com.taltalia.mobile.platform.httpcore;

import android.text.TextUtils;

import com.taltalia.mobile.platform.httpcore.session.AppConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Builds the common request JSON every API call sends: path, method, app key, product, user,
 * device, language, time and a digest over them. The session (RequestContext) gives the user and
 * device; RequestParams, when given, override product, user and token.
 */
public class BaseRequestBuilder {

    public static JSONObject buildRequestJson(String path, String method, RequestParams requestParams)
            throws IllegalArgumentException, JSONException {
        // A null or empty path fails here, before any config or session lookup.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path is empty");
        }
        AppConfig appConfig = ApiClientFactory.getAppConfig();
        RequestContext session = ApiClientFactory.getSession(path);
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("method", method);
        String appKey = appConfig != null ? appConfig.getAppKey() : null;
        if (appKey != null) {
            json.put("appKey", appKey);
        }
        String productId = requestParams != null ? requestParams.produceId : null;
        if (!TextUtils.isEmpty(productId)) {
            json.put("productId", productId);
        }
        // The session user id is used only when the params give none; a session id of 0 is
        // ignored, as in the HTTP headers.
        String userId = requestParams != null ? requestParams.resolveUserId() : null;
        if (userId == null && session != null && session.getUserId() != null && session.getUserId() != 0L) {
            userId = String.valueOf(session.getUserId());
        }
        if (!TextUtils.isEmpty(userId)) {
            json.put("userId", userId);
        }
        // An empty token from the params is not null, so it blocks the session fallback and then
        // is skipped by the empty check: no token is sent.
        String token = requestParams != null ? requestParams.resolveToken() : null;
        if (token == null && session != null) {
            token = session.getToken();
        }
        if (!TextUtils.isEmpty(token)) {
            json.put("token", token);
        }
        if (session != null) {
            if (!TextUtils.isEmpty(session.getDeviceId())) {
                json.put("deviceId", session.getDeviceId());
            }
            if (!TextUtils.isEmpty(session.getLanguage())) {
                json.put("lang", session.getLanguage());
            }
        }
        // The same time value goes into both the timestamp and the sign. With appKey "k", path
        // "/a", method "POST" and time 1000, the signed text is "k|/a|POST|1000"; a null app key
        // is written as "null". User, token and content are not signed.
        long time = System.currentTimeMillis();
        json.put("timestamp", time);
        json.put("sign", digest(appKey + "|" + path + "|" + method + "|" + time));
        return json;
    }

    /**
     * Returns the SHA-256 digest as 64 lowercase hex characters; the mask turns each byte into
     * 0..255, so each one gives exactly two digits.
     */
    static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
