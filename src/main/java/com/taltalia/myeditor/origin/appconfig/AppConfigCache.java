package com.taltalia.myeditor.origin.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaldeno.support.ktx.CoreKt;

/**
 * The last remote app config, the key of the request that fetched it and when. Kept in
 * SharedPreferences so the config is there at the next start.
 */
class AppConfigCache {
    /** A config fetched for the same key is reused for this long. */
    static final long VALID_DURATION_MS = 8 * 60 * 60 * 1000L;

    private static final String PREF_NAME = "app_config_cache";
    private static final String KEY_JSON = "key_config_json";
    private static final String KEY_CACHE_KEY = "key_cache_key";
    private static final String KEY_TIME = "key_cache_time";

    private String configJson;
    private String cacheKey;
    private long timestamp;

    AppConfigCache() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            configJson = prefs.getString(KEY_JSON, null);
            cacheKey = prefs.getString(KEY_CACHE_KEY, null);
            timestamp = prefs.getLong(KEY_TIME, 0L);
        }
    }

    static String buildKey(String userId, String duid, String zoneCode, String srcClickId, String countryCode, String organic) {
        return userId + "_" + duid + "_" + zoneCode + "_" + srcClickId + "_" + countryCode + "_" + organic;
    }

    /**
     * True while the stored config was fetched for this same key less than VALID_DURATION_MS ago.
     */
    synchronized boolean isCacheValid(String key) {
        if (TextUtils.isEmpty(configJson) || key == null || !key.equals(cacheKey)) {
            return false;
        }
        long age = System.currentTimeMillis() - timestamp;
        return age >= 0 && age < VALID_DURATION_MS;
    }

    synchronized String getConfigJson() {
        return configJson;
    }

    synchronized void setConfigJson(String json) {
        configJson = json;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_JSON, json).apply();
        }
    }

    synchronized void setCacheKey(String key) {
        cacheKey = key;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_CACHE_KEY, key).apply();
        }
    }

    synchronized void setTimestamp(long time) {
        timestamp = time;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_TIME, time).apply();
        }
    }

    private static SharedPreferences prefs() {
        try {
            Context context = CoreKt.getApp();
            return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
