package com.weldelix.mobile.h5api.api;

import android.os.Bundle;

/**
 * Page start parameters under the name the app's launcher uses (see H5PageCallback); F sets them.
 */
public class d extends H5PageCallback {

    public void F(Bundle params) {
        setParams(params);
    }
}
