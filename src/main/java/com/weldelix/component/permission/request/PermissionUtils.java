package com.weldelix.component.permission.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to check which permissions are granted or denied before a request.
 */
public class PermissionUtils {



    /**
     * Check if all permissions were granted for a list.
     *
     * @return true if all permissions were granted; otherwise, returns false.
     */
    public static boolean areAllGranted(Context context, List<String> permissions) {
        // Stays true for legacy targets, below Android 6.0, and for an empty list.
        boolean granted = true;

        if (!isLegacyTarget(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                } else {
                    // A permission with no op skips the second check and counts as granted.
                    final String op = androidx.core.app.AppOpsManagerCompat.permissionToOp(permission);
                    if (TextUtils.isEmpty(op)) {
                        continue;
                    }

                    // The app op must also be allowed
                    final int result = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, op, context.getPackageName());
                    // Any nonzero op result counts as not granted and ends the loop.
                    if (result != 0) {
                        granted = false;
                        break;
                    }
                }
            }
        }

        return granted;
    }

    /**
     * Get a list of denied permissions.
     */
    static String[] getDeniedPermissions(Context context, String... permissions) {
        String[] denied;
        List<String> deniedPermissions = new ArrayList<String>(1);

        for (String permission : permissions) {
            // Anything other than PERMISSION_GRANTED is kept in input order; if every permission
            // is granted, the result is an empty array.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        denied = deniedPermissions.toArray(new String[deniedPermissions.size()]);

        return denied;
    }

    /**
     * Get if this app targets an API version lower than API 23.
     */
    static boolean isLegacyTarget(Context context) {
        // A null context or a failed lookup leaves the target at 0, which counts as legacy, so no
        // runtime request is made.
        if (context == null) {
            return true;
        }

        int applicationTargetSdkVersion = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo != null) {
                applicationTargetSdkVersion = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            applicationTargetSdkVersion = 0;
        }

        // Apps targeting below API 23 receive their permissions at install time, so there is no
        // runtime prompt for them.
        return applicationTargetSdkVersion < Build.VERSION_CODES.M;
    }


}
