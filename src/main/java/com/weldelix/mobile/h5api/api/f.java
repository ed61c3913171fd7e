package com.weldelix.mobile.h5api.api;

import android.content.Context;

/**
 * The opening context of a page under the name the app's launcher uses (see H5PageParam).
 */
public class f extends H5PageParam {

    public f(Context context) {
        super(context);
    }
}
