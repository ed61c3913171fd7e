package com.taltalia.myeditor.supertimeline.util;

import android.content.Context;

/**
 * Screen size in pixels for the timeline views (the same values DisplayUtils gives).
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
