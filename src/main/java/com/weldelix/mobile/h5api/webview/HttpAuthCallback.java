package com.weldelix.mobile.h5api.webview;

/**
 * The web view's HTTP authentication request, handed to the container (the wrapper keeps the
 * platform handler).
 */
public interface HttpAuthCallback {
}
