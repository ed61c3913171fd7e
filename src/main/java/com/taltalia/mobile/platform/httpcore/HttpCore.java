package com.taltalia.mobile.platform.httpcore;

import android.content.Context;

/**
 * Static entry of the HTTP core: the application context that ApiClientFactory.init was given.
 */
public class HttpCore {

    public static Context getContext() {
        return ApiClientFactory.getContext();
    }
}
