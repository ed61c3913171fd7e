// Stand-in for the Alibaba UT analytics SDK classes (com.alibaba.mtl.log, vendor jar, not served by any
// registry) that the project code of com.alibaba.mtl.log.c uses: the log event record and the SDK logger.
package com.alibaba.mtl.log.d;

import android.util.Log;

public class SdkLogger {
    private static final String TAG = "UTAnalytics";
    private static volatile boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String tag, Object... parts) {
        if (debug) {
            StringBuilder sb = new StringBuilder();
            for (Object p : parts) {
                sb.append(p).append(' ');
            }
            Log.d(TAG, tag + ": " + sb);
        }
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(TAG, tag + ": " + message, t);
    }
}
