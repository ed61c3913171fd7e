package com.taltalia.myeditor.editor.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the editor screens.
 */
public final class EditorViewUtils {

    private EditorViewUtils() {
    }

    /**
     * Sets the view's margins in pixels (left, top, right, bottom) when its layout params take
     * margins, and asks for a new layout.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.requestLayout();
    }
}
