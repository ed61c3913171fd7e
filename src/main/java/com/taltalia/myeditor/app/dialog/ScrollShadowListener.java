/*
 * Shows a shadow view while the scroll view has content left below and hides it once the exact
 * bottom is reached.
 */
package com.taltalia.myeditor.app.dialog;

import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

final class ScrollShadowListener implements android.view.View.OnScrollChangeListener {
    final ScrollView scrollView;
    final View shadowView;

    ScrollShadowListener(ScrollView scrollview, View view) {
        this.scrollView = scrollview;
        this.shadowView = view;
    }

    /**
     * Ignores the passed positions and reads the scroll view directly, then checks whether scrollY
     * plus the visible height minus both paddings equals the first child's height. For example,
     * with a height of 1000, paddings of 20 and 20 and a 1500-pixel child, scrollY 540 gives 1500
     * and hides the shadow, while 539 shows it. Only child 0 is measured, since a ScrollView holds
     * one direct child.
     */
    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ScrollView scrollview = this.scrollView;
        Intrinsics.checkNotNullExpressionValue(scrollview, "scrollView");
        int currentScrollY = scrollview.getScrollY();
        ScrollView scrollview1 = this.scrollView;
        Intrinsics.checkNotNullExpressionValue(scrollview1, "scrollView");
        int height = scrollview1.getHeight();
        ScrollView scrollview2 = this.scrollView;
        Intrinsics.checkNotNullExpressionValue(scrollview2, "scrollView");
        int paddingTop = scrollview2.getPaddingTop();
        ScrollView scrollview3 = this.scrollView;
        Intrinsics.checkNotNullExpressionValue(scrollview3, "scrollView");
        int paddingBottom = scrollview3.getPaddingBottom();
        view = this.scrollView.getChildAt(0);
        Intrinsics.checkNotNullExpressionValue(view, "scrollView.getChildAt(\n \u2026  0\n                    )");
        // Hide the shadow once the content is scrolled to the bottom
        if (((currentScrollY + height) - paddingTop) - paddingBottom == view.getHeight()) {
            view = this.shadowView;
            Intrinsics.checkNotNullExpressionValue(view, "shadowView");
            // GONE, so the shadow also frees its layout space.
            view.setVisibility(View.GONE);
            return;
        } else {
            view = this.shadowView;
            Intrinsics.checkNotNullExpressionValue(view, "shadowView");
            // Any position above the exact bottom shows the shadow.
            view.setVisibility(View.VISIBLE);
            return;
        }
    }
}
