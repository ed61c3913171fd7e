/*
 * Fetches upload credentials for a country code and file format by posting a signed request to the
 * video API, blocking the calling thread. It then maps the JSON reply into an UploadConfig, or
 * returns null when no request could be made or it failed.
 */
package com.jaldeno.tool.upload.config;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.SignedRequests;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

public class UploadConfigFetcher {

    public static UploadConfig fetchUploadConfig(String countryCode, String format) {
        // With no video base URL configured, no request is made and null is returned.
        if (TextUtils.isEmpty(ApiEndpoints.getInstance().getVideoUrl())) {
            return null;
        }
        String couponValidUrl = ApiEndpoints.getInstance().getVideoUrl() + "getUploadConfig";
        UploadConfig uploadConfig = null;
        Map<String, Object> content = new HashMap<>();
        content.put("countryCode", countryCode);
        content.put("format", format);


        try {
            // A fresh client with a 5-second read timeout is built for each call. Any failure in
            // the call, in reading the body or in parsing the JSON lands in the catch and leaves
            // the result null.
            String responseBody = FirebasePerfOkHttpClient.execute(new OkHttpClient.Builder().readTimeout(5L, TimeUnit.SECONDS).build()
                    .newCall(new Request.Builder().url(couponValidUrl).post(SignedRequests.buildSignedRequest(HttpUrl.get(couponValidUrl), content)).build()))
                    .body().string();
            JSONObject jsonObject = new JSONObject(responseBody);
            uploadConfig = new UploadConfig();
            // optString yields an empty string for a missing key, so a reply without a field gives
            // "" rather than null.
            uploadConfig.accessKey = jsonObject.optString("accessKey");
            uploadConfig.accessSecret = jsonObject.optString("accessSecret");
            // The reply's "upToken" key feeds uploadToken.
            uploadConfig.uploadToken = jsonObject.optString("upToken");
            uploadConfig.expireTime = jsonObject.optString("expireTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadConfig;
    }
}
