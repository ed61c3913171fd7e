/*
 * Passes exceptions to a single static listener if one is set; otherwise dispatchError ignores
 * them.
 */
package com.taltalia.mobile.component.utils;

/**
 * 内部使用的错误分发器。
 */
public class ErrorDispatcher {

    public interface ErrorListener {
        void onError(Exception e);
    }

    private static ErrorListener listener;

    static void dispatchError(Exception e) {
        if (listener != null) listener.onError(e);
    }

}
