package com.taltalia.myeditor.common;

import android.util.Log;

/**
 * App-wide debug log. Off by default; {@link #init(boolean, String)} switches it on with a tag
 * (internal builds). Errors are always written.
 */
public class LogUtilsV2 {

    private static final String DEFAULT_TAG = "VivaLog";

    public static volatile boolean Logable = false;
    private static volatile String sTag = DEFAULT_TAG;
    private static volatile boolean sWriterAdapter = false;

    public static void init(boolean logable, String tag) {
        Logable = logable;
        sTag = (tag == null || tag.length() == 0) ? DEFAULT_TAG : tag;
    }

    /**
     * Once installed, debug lines are written through {@link Log#println} with the tag, so a
     * logger attached to logcat sees them as well.
     */
    public static void initLoggerWriterAdapter() {
        sWriterAdapter = true;
    }

    public static void v(String msg) {
        if (Logable) {
            Log.v(sTag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (Logable) {
            if (sWriterAdapter) {
                Log.println(Log.DEBUG, sTag, String.valueOf(msg));
            } else {
                Log.d(sTag, String.valueOf(msg));
            }
        }
    }

    public static void i(String msg) {
        if (Logable) {
            Log.i(sTag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(sTag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(sTag, String.valueOf(msg), tr);
    }
}
