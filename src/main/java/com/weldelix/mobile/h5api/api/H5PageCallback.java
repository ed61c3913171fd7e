package com.weldelix.mobile.h5api.api;

import android.os.Bundle;

/**
 * The start parameters of a page ("url", "st" = show title bar, ...).
 */
public class H5PageCallback {

    private Bundle params;

    public void setParams(Bundle params) {
        this.params = params;
    }

    /** The parameters set, never null. */
    public Bundle getParams() {
        if (params == null) {
            params = new Bundle();
        }
        return params;
    }
}
