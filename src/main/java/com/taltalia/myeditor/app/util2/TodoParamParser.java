package com.taltalia.myeditor.app.util2;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads todo parameters from a link's extra part: either a JSON object or a query string
 * ("todocode=401&todocontent=...").
 */
public class TodoParamParser {

    private static String raw(String extra, String key) {
        if (TextUtils.isEmpty(extra) || key == null) {
            return null;
        }
        String trimmed = extra.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                if (!json.has(key)) {
                    return null;
                }
                Object v = json.get(key);
                return v instanceof JSONObject ? v.toString() : String.valueOf(v);
            } catch (Exception e) {
                return null;
            }
        }
        try {
            int q = trimmed.indexOf('?');
            int eq = trimmed.indexOf('=');
            Uri uri = Uri.parse(q >= 0 && (eq < 0 || q < eq) ? trimmed : "x://x?" + trimmed);
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String extra, String key) {
        return raw(extra, key);
    }

    public static int getInt(String extra, String key, int def) {
        String v = raw(extra, key);
        if (TextUtils.isEmpty(v)) {
            return def;
        }
        try {
            // A JSON value of 401.0 arrives as "401.0", fails to parse here and returns def.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
