package com.weldelix.mobile.h5api.webview;

/**
 * The web view's SSL error decision, handed to the container (the wrapper keeps the platform
 * handler).
 */
public interface SslErrorCallback {
}
