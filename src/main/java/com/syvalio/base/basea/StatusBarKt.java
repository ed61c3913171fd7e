/*
 * Lets a window draw behind the status bar and sets the decor view's system UI flags according to
 * whether the dark theme is on.
 */
package com.syvalio.base.basea;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarKt {
    public static final void applyTranslucentStatusBar(Window window) {
        Intrinsics.checkNotNullParameter(window, "$this$translateStatusBar");
        // From API 21 the window draws the bar background itself with color value 0; on API 19 and
        // 20 only the translucent flag is added; older versions get no window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Needs a ThemeService to be registered, which ServicesKt.initServices does at startup.
        boolean isDarkTheme = ServicesKt.getThemeService().isDarkTheme();
        // setSystemUiVisibility below replaces the decor view's earlier flags rather than adding
        // to them.
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "this.decorView");
        // Light status bar icons are only requested outside the dark theme.
        decorView.setSystemUiVisibility(isDarkTheme ? 1024 : 9216);
    }
}
