package com.syvalio.base.basea;

import android.os.Build;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarKt {
    /**
     * On API 21 and up the status bar colour is set to 0, fully transparent. On 19 and 20 only the
     * flag is added. Below 19 only the decor visibility changes.
     */
    public static final void applyTranslucentStatusBar(Window $this$translateStatusBar) {
        Intrinsics.checkNotNullParameter($this$translateStatusBar, "$this$translateStatusBar");
        if (Build.VERSION.SDK_INT >= 21) {
            $this$translateStatusBar.clearFlags(67108864);
            $this$translateStatusBar.addFlags(Integer.MIN_VALUE);
            $this$translateStatusBar.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            $this$translateStatusBar.addFlags(67108864);
        }
        // setSystemUiVisibility replaces all earlier flags. 9216 is 1024 plus 8192, so both themes
        // keep 1024 and the light theme adds 8192.
        boolean isDarkTheme = ServicesKt.getThemeService().isDarkTheme();
        View decorView = $this$translateStatusBar.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "this.decorView");
        // Light status bar icons are only requested outside the dark theme.
        decorView.setSystemUiVisibility(isDarkTheme ? 1024 : 9216);
    }
}
