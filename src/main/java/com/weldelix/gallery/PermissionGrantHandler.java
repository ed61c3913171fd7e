/*
 * Adapts MediaLoader to an RxJava map step, turning a permission result into a media provider load
 * for a fixed context and index.
 */
package com.weldelix.gallery;

import android.content.Context;

import io.reactivex.functions.Function;

class PermissionGrantHandler implements Function {

    private final MediaLoader controller;
    private final Context context;
    private final int index;

    public PermissionGrantHandler(MediaLoader controller, Context context,int index) {
        this.controller = controller;
        this.context = context;
        this.index = index;
    }

    @Override
    public Object apply(Object t) {
        // Non-Boolean input throws ClassCastException.
        return controller.loadMediaProvider(context, index, (Boolean) t);
    }
}
