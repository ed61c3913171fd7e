package com.taltalia.mobile.component.template;

/**
 * Result of installing templates, on the main thread: success, or failure with a code (101 bad
 * path, 102 empty package, 103 error) and message.
 */
public interface TemplateDownloadCallback {
    void onSuccess();

    /** Failure; the same event some callers implement under the name onError. */
    default void onFailure(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
    }
}
