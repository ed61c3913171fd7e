/*
 * Static entry point for the logging library: each public method forwards to the RescueCore
 * singleton, so callers never hold that object themselves. init must run first; it records whether
 * core setup succeeded and only then starts the core. The DEBUG flag is shared process-wide and is
 * read elsewhere, for example by the DAOs, to decide whether to write diagnostic messages to
 * Logcat.
 */
package com.taltalia.rescue;

import android.app.Application;

import com.taltalia.rescue.core.callback.LogCallback;
import com.taltalia.rescue.model.LogModel;

public class Rescue {
    /**
     * Other classes read this field directly; setDebug writes the same field.
     */
    public static boolean DEBUG = false;
    private static volatile boolean initialized = false;

    public static void init(Application app) {
        // If core setup reports failure, start is skipped and initialized stays false.
        initialized = RescueCore.getInstance().init(app);

        if (initialized) {
            RescueCore.getInstance().start();
        }
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void setBufferEnabled(boolean enable) {
        RescueCore.getInstance().setBufferEnabled(enable);
    }

    public static void setEnable(boolean enable) {
        RescueCore.getInstance().setEnable(enable);
    }

    public static boolean isEnable() {
        return RescueCore.getInstance().isEnable();
    }

    public static void flush() {
        RescueCore.getInstance().flush();
    }

    public static void addListener(LogCallback logListener) {
        RescueCore.getInstance().addListener(logListener);
    }

    public static void removeListener(LogCallback logListener) {
        RescueCore.getInstance().removeListener(logListener);
    }

    public static void print(int logLevel, String moduleName, String msg) {
        RescueCore.getInstance().print(logLevel, moduleName, msg);
    }

    public static void log(LogModel logModel) {
        RescueCore.getInstance().log(logModel);
    }


    public static void clearBefore(int days) {
        RescueCore.getInstance().clearBefore(days);
    }

    public static void clearCount(int count) {
        RescueCore.getInstance().clearCount(count);
    }
}
