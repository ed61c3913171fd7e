/*
 * Stores, reads and removes each project's watermark JSON in a private preferences file, which is
 * fetched again from the app context on every call. Every method does nothing, or returns null,
 * when that context or file cannot be had. Keys are "wm_" plus the project path. Ids are the key's
 * String hash, so removeWatermark has to scan every stored key to find a match.
 */
package com.taltalia.myeditor.editor.effects.customwatermark;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldeno.support.ktx.CoreKt;

import java.util.Map;

/**
 * The custom watermark of each project, kept as JSON in the "custom_watermark" preferences under
 * a key made from the project path.
 */
public final class WatermarkUtils {
    static final String PREF_NAME = "custom_watermark";
    static final String KEY_PREFIX = "wm_";

    private WatermarkUtils() {
    }

    public static String getProjectKey(String prjUrl) {
        // A null path gives the bare prefix, so all projects without a path share one entry.
        return KEY_PREFIX + (prjUrl == null ? "" : prjUrl);
    }

    /**
     * A stable id for the project's watermark entry.
     */
    public static int getWatermarkId(String prjUrl) {
        // Different keys can share a hash; removeWatermark then drops all of them.
        return getProjectKey(prjUrl).hashCode();
    }

    public static void saveWatermark(String key, Object watermark) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (watermark == null) {
            prefs.edit().remove(key).apply();
        } else {
            // Gson writes the object's fields (for example a NavigatorHelper), and loadWatermark
            // hands back this raw JSON unparsed.
            prefs.edit().putString(key, new Gson().toJson(watermark)).apply();
        }
    }

    public static String loadWatermark(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void deleteWatermark(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null && !TextUtils.isEmpty(key)) {
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Removes the entry whose id (getWatermarkId) matches.
     */
    public static void removeWatermark(int id) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Each key with a matching hash is removed in its own edit and apply, while the getAll
            // snapshot is what gets iterated.
            if (entry.getKey().hashCode() == id) {
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    public static void clearWatermarks() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // This wipes every entry in the file, not only keys with the prefix.
            prefs.edit().clear().apply();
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
