/*
 * Forwards debug and error messages, with an optional Throwable, to android.util.Log under the
 * caller's tag. String.valueOf turns a null message into the text "null" before logging.
 */
package com.taltalia.mobile.platform.util;

import android.util.Log;

/**
 * Log of the platform APIs.
 */
public class AppLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
