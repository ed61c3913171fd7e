/*
 * Parses strings into numbers and returns a caller-chosen default when the text is empty or cannot
 * be parsed.
 */
package com.taltalia.mobile.engine.util;

import android.text.TextUtils;

public class ParseUtil {
    public static long decodeLong(String text) {
        return decodeLong(text, 0L);
    }

    public static long decodeLong(String text, long defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // Long.decode also accepts a sign and hex or octal prefixes, so "0x1F" gives 31 and
            // "010" gives 8. An out-of-range value throws and falls back to the default.
            return Long.decode(text).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String text, float defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
