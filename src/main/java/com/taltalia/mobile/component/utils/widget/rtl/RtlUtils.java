/*
 * Decides whether layouts should run right to left. The answer is true only on API 17 or later,
 * with an application available, RTL support declared in its manifest and a default locale that
 * reads right to left.
 */
package com.taltalia.mobile.component.utils.widget.rtl;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.component.utils.AppContext;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRtlLayout() {
        // We are < API 17, so just say false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }


        Application application = AppContext.getApplication();
        // With no application registered, the layout is treated as left to right.
        if (application == null) {
            return false;
        }

        boolean support = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) ==
                ApplicationInfo.FLAG_SUPPORTS_RTL;
        if (!support) {
            return false;
        }

        // Uses the JVM default locale, not any view's configuration.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());

        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }
}
