/*
 * Builds a form-encoded request body from a URL and a JSON payload, adding app, identity,
 * timestamp and product fields and, unless disabled, a signature from the native XYSignJni signer.
 * Identity values set on the builder win over those from the SessionProvider in
 * UserSessionManager. The timestamp is computed once and used both in the signature and in field
 * l.
 */
package com.taltalia.myeditor.apicore;

import android.text.TextUtils;

import com.dordeno.xiaoying.jni.XYSignJni;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import com.google.gson.Gson;

public class SignedRequestBuilder {
    private String bodyJson;
    private String deviceId = null;
    private boolean signEnabled = true;
    private HttpUrl requestSpec;
    private String userId = null;
    private String userToken = null;

    public SignedRequestBuilder(HttpUrl url, Object body) {
        this.requestSpec = url;
        // Objects are serialized with Gson, so a null object becomes the text null; the String
        // overload below keeps its JSON text as is.
        this.bodyJson = new Gson().toJson(body);
    }

    public SignedRequestBuilder(HttpUrl url, String bodyJson) {
        this.requestSpec = url;
        this.bodyJson = bodyJson;
    }

    public SignedRequestBuilder(HttpUrl url, Map<String, Object> map) {
        this.requestSpec = url;
        this.bodyJson = new Gson().toJson(map);
    }

    private static String buildSign(String appKey, String method, String path, String body, String timestamp) {
        // The native signer receives the body before the path, the reverse of this method's
        // parameter order.
        return new XYSignJni().getReqSign(appKey, method, body, path, timestamp);
    }

    public RequestBody build() {
        FormBody.Builder builder = new FormBody.Builder();
        // Without a URL the result is an empty form with none of the fields.
        if (this.requestSpec == null) {
            return builder.build();
        }
        List<String> segments = this.requestSpec.pathSegments();
        // The last path segment, so "/v1/user/login" gives "login"; a trailing slash makes it the
        // empty string.
        builder.add("a", segments.get(segments.size() - 1));
        builder.add("b", "1.0");
        // FormBody rejects null values, so the app key must be set in AppConfig before building.
        builder.add("c", AppConfig.getInstance().getAppKey());
        SessionProvider provider = UserSessionManager.getInstance().getProvider();
        // If a provider call throws, the identity fields stop at that point and the remaining
        // fields are still added.
        try {
            if (!TextUtils.isEmpty(this.deviceId)) {
                builder.add("e", this.deviceId);
            } else if (!(provider == null || TextUtils.isEmpty(provider.getDeviceId()))) {
                builder.add("e", provider.getDeviceId());
            }
            if (!TextUtils.isEmpty(this.userId)) {
                builder.add("f", this.userId);
            } else if (!(provider == null || TextUtils.isEmpty(provider.getUserId()))) {
                builder.add("f", provider.getUserId());
            }
            // Token order: the builder's own token, then the provider's user token, then its
            // device token.
            if (!TextUtils.isEmpty(this.userToken)) {
                builder.add("h", this.userToken);
            } else if (provider != null && !TextUtils.isEmpty(provider.getUserToken())) {
                builder.add("h", provider.getUserToken());
            } else if (provider != null && !TextUtils.isEmpty(provider.getDeviceToken())) {
                builder.add("h", provider.getDeviceToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.add("i", this.bodyJson);
        // Seconds since the epoch, as text.
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        if (this.signEnabled) {
            builder.add("j", buildSign(AppConfig.getInstance().getAppKey(), "POST", this.requestSpec.encodedPath(), this.bodyJson, timestamp));
        }
        builder.add("k", "1.0");
        builder.add("l", timestamp);
        // Never empty, since AppConfig falls back to a default product id.
        builder.add("m", AppConfig.getInstance().getProductId());
        if (!TextUtils.isEmpty(AppConfig.getInstance().countryCode)) {
            builder.add("n", AppConfig.getInstance().countryCode);
        }
        return builder.build();
    }

    SignedRequestBuilder setSignEnabled(boolean enabled) {
        this.signEnabled = enabled;
        return this;
    }

    public SignedRequestBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SignedRequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SignedRequestBuilder setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }
}
