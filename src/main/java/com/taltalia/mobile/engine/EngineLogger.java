package com.taltalia.mobile.engine;

import android.util.Log;

/**
 * Log level of the engine wrapper (a bit mask; 0 is off).
 */
public class EngineLogger {
    private static volatile int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void d(String tag, String msg) {
        if (logLevel != 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
