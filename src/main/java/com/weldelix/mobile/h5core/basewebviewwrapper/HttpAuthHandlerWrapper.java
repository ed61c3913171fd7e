/*
 * Carries an Android HttpAuthHandler under the HttpAuthCallback type, kept in a package-visible
 * field for other classes in this package.
 */
package com.weldelix.mobile.h5core.basewebviewwrapper;

import android.webkit.HttpAuthHandler;

import com.weldelix.mobile.h5api.webview.HttpAuthCallback;

class HttpAuthHandlerWrapper implements HttpAuthCallback {

    HttpAuthHandler authHandler;

    HttpAuthHandlerWrapper(HttpAuthHandler handler) {
        this.authHandler = handler;
    }
}
