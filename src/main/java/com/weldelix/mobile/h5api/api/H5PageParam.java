package com.weldelix.mobile.h5api.api;

import android.content.Context;

/**
 * Where a page is opened from: the context (an activity, or the application context, in which
 * case the page gets a task of its own).
 */
public class H5PageParam {

    private final Context context;

    public H5PageParam(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
