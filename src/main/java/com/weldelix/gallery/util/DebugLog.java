/*
 * Forwards debug messages to Android's Log.d while the static enabled flag is set.
 */
package com.weldelix.gallery.util;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
