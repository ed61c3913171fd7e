package com.taltalia.myeditor.app;

import android.util.Log;

import com.taltalia.myeditor.app.crash.CrashCallbacks;

/**
 * Process-wide handler that logs every uncaught throwable, calls CrashCallbacks.onCrash, then hands
 * it to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** Set on a thread while its throwable is with defaultHandler. */
    private final ThreadLocal<Boolean> forwarding = new ThreadLocal<>();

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
        // Handed on once: after a second install, defaultHandler may be a handler that wraps this
        // one (DevelopManager's) and hands the throwable back.
        if (defaultHandler != null && defaultHandler != this && forwarding.get() == null) {
            forwarding.set(Boolean.TRUE);
            try {
                defaultHandler.uncaughtException(thread, throwable);
            } finally {
                forwarding.remove();
            }
        }
    }
}
