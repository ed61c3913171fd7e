/*
 * Writes tagged lines to logcat through android.util.Log, with d, i and v gated by
 * LogUtilsV2.Logable while w and both e overloads write every time.
 */
package com.taltalia.myeditor.common;

import android.util.Log;

/**
 * Tagged debug log; follows LogUtilsV2's switch (errors are always written).
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (LogUtilsV2.Logable) {
            // String.valueOf turns a null message into the text "null", so a string is always
            // handed to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogUtilsV2.Logable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (LogUtilsV2.Logable) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /**
     * Warnings skip the Logable check, so they reach logcat even with debug logging off.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
