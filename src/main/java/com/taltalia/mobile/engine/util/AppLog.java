/*
 * Passes engine-wrapper messages to Android's Log at debug, info or error level under the caller's
 * tag; a null message is logged as "null".
 */
package com.taltalia.mobile.engine.util;

import android.util.Log;

/**
 * Log of the engine wrapper.
 */
public class AppLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
