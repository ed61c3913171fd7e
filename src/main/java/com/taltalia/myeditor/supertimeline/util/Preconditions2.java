package com.taltalia.myeditor.supertimeline.util;

import android.os.Looper;

/**
 * Argument and thread checks of the timeline: the timeline's state may only be changed on the
 * main thread.
 */
public class Preconditions2 {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread, not on "
                    + Thread.currentThread().getName());
        }
    }
}
