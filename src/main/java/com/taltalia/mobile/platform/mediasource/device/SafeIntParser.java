/*
 * Parses a string to an int, and returns 0 instead of throwing.
 */
package com.taltalia.mobile.platform.mediasource.device;

import android.text.TextUtils;

public final class SafeIntParser {
    public static final SafeIntParser INSTANCE = new SafeIntParser();

    private SafeIntParser() {
    }

    public final int toInt(String value) {
        CharSequence sequence = value;
        boolean isEmpty = true;
        if (!(sequence == null || sequence.length() == 0)) {
            isEmpty = false;
        }
        // A sign fails the digit check, so "-5" gives 0. A digit string too big for an int, such
        // as "9999999999", hits the catch and also gives 0.
        if (isEmpty || !TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
