package com.weldelix.mobile.h5api.api;

import java.io.InputStream;

/**
 * Opens the content of an address from somewhere other than the network (an offline package),
 * or returns null.
 */
public interface StreamProvider {
    InputStream openStream(String url);
}
