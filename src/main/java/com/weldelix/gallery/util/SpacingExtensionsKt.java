/*
 * Adds fixed per-item margins to a RecyclerView through an item decoration that reports the same
 * insets for every child, regardless of its position.
 */
package com.weldelix.gallery.util;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingExtensionsKt {
    public static final void addUniformSpacing(RecyclerView recyclerView, int spacing) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this$setItemDecoration");
        // Uses the same inset on all four sides; for example, 8 gives each item 8 px around it, so
        // adjacent items end up 16 px apart.
        addSpacing(recyclerView, spacing, spacing, spacing, spacing);
    }

    public static final void addSpacing(RecyclerView recyclerView, int left, int top, int right, int bottom) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this$setItemDecoration");
        // Each call registers another decoration, and RecyclerView adds up the insets of all of
        // them, so calling twice doubles the spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                outRect.top = top;
                outRect.left = left;
                outRect.right = right;
                outRect.bottom = bottom;
            }
        });
    }
}
