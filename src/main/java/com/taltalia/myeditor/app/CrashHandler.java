package com.taltalia.myeditor.app;

import android.util.Log;

import com.taltalia.myeditor.app.crash.CrashCallbacks;

/**
 * Process-wide handler that logs every uncaught throwable and then calls CrashCallbacks.onCrash.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        // Double-checked locking; the volatile field stops another thread from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void install() {
        try {
            // Keeps whichever handler was registered before this one replaces it.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("vivaAppCrashHandler", throwable.getMessage(), throwable);
        throwable.printStackTrace();
        CrashCallbacks.onCrash();
    }
}
