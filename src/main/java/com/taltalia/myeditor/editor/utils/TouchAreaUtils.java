/*
 * Enlarges the tap area of a view by giving its parent a TouchDelegate whose bounds are the view's
 * hit rectangle grown by the given pixel amounts on each side.
 */
package com.taltalia.myeditor.editor.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Makes a small view easier to hit by giving its parent a touch delegate with a larger area.
 */
public final class TouchAreaUtils {
    private TouchAreaUtils() {
    }

    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        // Needs a parent that is a View; a detached view is left unchanged.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so the hit rectangle is read after the parent has laid out the view.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // A parent holds a single delegate, so a later call on another child of the same
                // parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
