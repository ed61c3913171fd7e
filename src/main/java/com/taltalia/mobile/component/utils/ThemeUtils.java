package com.taltalia.mobile.component.utils;

import android.content.Context;

/**
 * Theme checks for screens that follow the application's launch theme.
 */
public class ThemeUtils {

    /**
     * True when the application is declared with the "Theme_NoSplash" style (no splash screen),
     * so a screen opened first should switch to that theme as well.
     */
    public static boolean isNoSplashTheme(Context context) {
        if (context == null) return false;
        int theme = context.getApplicationInfo().theme;
        if (theme == 0) return false;
        int noSplash = context.getResources().getIdentifier("Theme_NoSplash", "style", context.getPackageName());
        return noSplash != 0 && noSplash == theme;
    }
}
