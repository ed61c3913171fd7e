package com.weldelix.mobile.h5api.d;

import android.webkit.WebResourceResponse;

/**
 * Provider (registered in the H5ProviderManager under this class's name) asked for every resource
 * a page loads: a response replaces the network one, null lets the page load it itself.
 */
public interface a_2 {
    WebResourceResponse nj(String url);
}
