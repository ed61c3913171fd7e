/*
 * Immutable value object that carries a route request's starting context, path and extras.
 */
package com.calberix.component.impl;

import android.content.Context;
import android.os.Bundle;

/**
 * A route request: the context it was made from, the path and its extras.
 */
public class RouterRequest {

    private final Context rawContext;
    private final String path;
    private final Bundle extras;

    public RouterRequest(Context rawContext) {
        this(rawContext, null, null);
    }

    public RouterRequest(Context rawContext, String path, Bundle extras) {
        this.rawContext = rawContext;
        this.path = path;
        // A null Bundle is replaced by an empty one, so getExtras never returns null. The path
        // stays null with the one-argument constructor.
        this.extras = extras != null ? extras : new Bundle();
    }

    public Context getRawContext() {
        return rawContext;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }
}
