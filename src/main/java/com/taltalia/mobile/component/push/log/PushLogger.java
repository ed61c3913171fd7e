package com.taltalia.mobile.component.push.log;

import android.util.Log;

/**
 * Verbose log of the push component.
 */
public class PushLogger {
    private static final String TAG = "PushClient";

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
