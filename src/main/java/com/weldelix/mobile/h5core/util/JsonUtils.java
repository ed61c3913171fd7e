package com.weldelix.mobile.h5core.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed, null-safe reads of the H5 container's parameters (a JSON object from the page or the
 * start bundle), plus the main-thread and raw-resource helpers of the container.
 */
public final class JsonUtils {

    private static final String TAG = "H5Utils";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsonUtils() {
    }

    // ---- JSON ----

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text) || "YES".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "NO".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    /** The JSON object in the text, or an empty object when the text is empty or not JSON. */
    public static JSONObject parseParam(String text) {
        if (TextUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            H5Log.e(TAG, "parseParam failed", e);
            return new JSONObject();
        }
    }

    // ---- Bundle ----

    public static boolean hasKey(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    /** A string value; other value types are turned into text. */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (!hasKey(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The string under key, or null. */
    public static String readString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (!hasKey(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "YES".equalsIgnoreCase((String) value);
        }
        return defaultValue;
    }

    public static void putBoolean(Bundle bundle, String key, boolean value) {
        if (bundle != null && key != null) {
            bundle.putBoolean(key, value);
        }
    }

    /** Numbers and numeric strings are read; anything else gives the default. */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (!hasKey(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        if (!hasKey(bundle, key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    // ---- threads and resources ----

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN.postDelayed(runnable, delayMillis);
        }
    }

    /** The text of a raw resource (UTF-8), or null when it cannot be read. */
    public static String readRawResource(int resId) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            H5Log.e(TAG, "readRawResource failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
