/*
 * Process-wide registry of a base URL and of endpoint URLs looked up by short keys. The named
 * getters each read one key through getEndpoint, which adds a trailing slash where one is missing.
 */
package com.taltalia.myeditor.apicore;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiEndpoints {
    private static volatile ApiEndpoints instance;
    private String baseUrl;
    /**
     * Starts empty; setEndpoints replaces the map object itself, so later changes the caller makes
     * to that map show through.
     */
    private Map<String, String> endpointMap = new HashMap();

    private ApiEndpoints() {
    }

    public static ApiEndpoints getInstance() {
        if (instance == null) {
            synchronized (ApiEndpoints.class) {
                if (instance == null) {
                    instance = new ApiEndpoints();
                }
            }
        }
        return instance;
    }

    /**
     * Appends a slash only when missing: "api/v1" becomes "api/v1/", "api/v1/" is kept, and null
     * or empty gives null.
     */
    private static String ensureTrailingSlash(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return !url.endsWith("/") ? url + "/" : url;
    }

    public void setEndpoints(Map<String, String> map) {
        this.endpointMap = map;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getDataUrl() {
        return getEndpoint("d");
    }

    public String getSiteUrl() {
        return getEndpoint("s");
    }

    public String getSearchUrl() {
        return getEndpoint("search");
    }

    public String getAuthUrl() {
        return getEndpoint("a");
    }

    public String getUploadUrl() {
        return getEndpoint("u");
    }

    public String getVideoUrl() {
        return getEndpoint("v");
    }

    public String getGalleryUrl() {
        return getEndpoint("g");
    }

    public String getMediaUrl() {
        return getEndpoint("m");
    }

    public String getTemplateUrl() {
        return getEndpoint("t");
    }

    public String getAccountUrl() {
        return getEndpoint("y");
    }

    public String getPayUrl() {
        return getEndpoint("p");
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns "" for an absent key but null for a key mapped to null or to an empty string.
     */
    public String getEndpoint(String key) {
        if (this.endpointMap.containsKey(key)) {
            return ensureTrailingSlash(this.endpointMap.get(key));
        }
        return "";
    }
}
