/*
 * Shortcuts for switching a view between visible and gone.
 */
package com.weldelix.gallery.util;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {
    public static final void show(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$visible");
        view.setVisibility(View.VISIBLE);
    }

    public static final void hide(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$gone");
        // GONE also removes the view from layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
}
