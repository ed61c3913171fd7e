/*
 * Holds an Android SslErrorHandler so it can be passed around under the SslErrorCallback type.
 */
package com.weldelix.mobile.h5core.basewebviewwrapper;

import android.webkit.SslErrorHandler;

import com.weldelix.mobile.h5api.webview.SslErrorCallback;

class SslErrorHandlerWrapper implements SslErrorCallback {
    private SslErrorHandler handler;

    SslErrorHandlerWrapper(SslErrorHandler handler) {
        this.handler = handler;
    }
}
