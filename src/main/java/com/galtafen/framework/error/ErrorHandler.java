package com.galtafen.framework.error;

/**
 * Where the framework reports errors it recovered from: one app-wide callback (the app logs them).
 */
public final class ErrorHandler {

    /**
     * Receives reported errors.
     */
    public interface Callback {
        void onError(Exception e);
    }

    private static volatile Callback callback;

    private ErrorHandler() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Passes the error to the callback; ignored when none is set.
     */
    public static void report(Exception e) {
        Callback cb = callback;
        if (cb != null && e != null) {
            cb.onError(e);
        }
    }
}
