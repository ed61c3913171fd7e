package com.taltalia.myeditor.common.utils.softkeyboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

/**
 * Works out how much of the screen the soft keyboard (or anything else at the bottom) covers:
 * the screen height minus the bottom of the window's visible frame.
 */
public final class DifferenceCalculator {

    private static final DifferenceCalculator INSTANCE = new DifferenceCalculator();

    private DifferenceCalculator() {
    }

    public static DifferenceCalculator getInstance() {
        return INSTANCE;
    }

    /** Pixels between the visible frame's bottom and the screen's bottom (0 when none). */
    public int getDifference(Context context, Rect visibleFrame) {
        if (context == null || visibleFrame == null) {
            return 0;
        }
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            screenHeight = Math.max(screenHeight, size.y);
        }
        return Math.max(0, screenHeight - visibleFrame.bottom);
    }
}
