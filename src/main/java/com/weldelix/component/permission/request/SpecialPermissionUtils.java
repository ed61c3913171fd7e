/*
 * Reports whether this app may draw overlays or change system settings.
 */
package com.weldelix.component.permission.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Helper class for Android's special permission values
 */
public class SpecialPermissionUtils {

    public static boolean canDrawOverlays(Context context) {
        // Before API 23, or for apps targeting below it, both checks return true without calling
        // the Settings APIs added in 6.0.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.isLegacyTarget(context) ||
                Settings.canDrawOverlays(context);
    }

    public static boolean canWriteSystemSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.isLegacyTarget(context) ||
                Settings.System.canWrite(context);
    }
}
