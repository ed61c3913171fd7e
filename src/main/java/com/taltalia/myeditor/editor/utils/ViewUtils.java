package com.taltalia.myeditor.editor.utils;

import android.view.View;

/**
 * View position helpers of the older editor.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The view's top on the screen (px); 0 for no view. */
    public static int getLocationY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
