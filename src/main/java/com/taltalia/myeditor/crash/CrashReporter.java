package com.taltalia.myeditor.crash;

import android.util.Log;

/**
 * Records a caught exception that is not fatal (the app goes on) in the log.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "caught exception", throwable);
        }
    }
}
