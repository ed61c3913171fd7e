package com.weldelix.gallery.util;

import android.view.View;

import calberix.e.b.Intrinsics;

public final class ViewExtensionsKt {
    public static final void show(View view) {
        Intrinsics.r(view, "$this$visible");
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also takes the view out of layout, unlike INVISIBLE.
     */
    public static final void hide(View view) {
        Intrinsics.r(view, "$this$gone");
        view.setVisibility(View.GONE);
    }
}
