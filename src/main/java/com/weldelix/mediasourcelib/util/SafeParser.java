/*
 * Parses a decimal int, returning the given default for null, empty, malformed or overflowing
 * text.
 */
package com.weldelix.mediasourcelib.util;

import android.text.TextUtils;

public class SafeParser {

    public static int parseInt(final String str, final int defaultValue) {
        if (TextUtils.isEmpty(str)) return defaultValue;
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
