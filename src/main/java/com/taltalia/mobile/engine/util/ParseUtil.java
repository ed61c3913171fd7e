package com.taltalia.mobile.engine.util;

import android.text.TextUtils;

public class ParseUtil {
    public static long decodeLong(String str) {
        return decodeLong(str, 0L);
    }

    /**
     * Long.decode honours "0x", "#" and leading "0" prefixes, so "010" gives 8; empty or
     * unparsable text returns defaultValue.
     */
    public static long decodeLong(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.decode(str).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Any parse exception falls back to defaultValue.
     */
    public static float parseFloatOrDefault(String str, float defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
