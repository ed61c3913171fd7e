/*
 * Routes every entry through android.util.Log under the single tag "H5", putting the caller's
 * component before the message as "component: message". The debug, error and three-argument
 * logException methods only forward to d or e.
 */
package com.weldelix.mobile.h5api.util;

import android.util.Log;

/**
 * Logging of the H5 (hybrid web) container; every line is tagged with the component that wrote it.
 */
public final class H5Log {

    private static final String TAG = "H5";

    private H5Log() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * No component prefix here: the message is logged as given.
     */
    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        e(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        e(tag, msg, e);
    }

    /**
     * Like w(msg), this logs the message without a component prefix.
     */
    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
