/*
 * Reports how a save ended: onComplete on success, or onError with the non-zero code the save call
 * returned.
 */
package com.taltalia.mobile.engine.project.slideshow;

public interface SaveCallback {
    void onComplete();

    void onError(int errorCode);

    final class CallbackUtil {
        public static void notifyComplete(SaveCallback cb) {
        }

        public static void notifyError(SaveCallback cb, int errorCode) {
        }
    }
}
