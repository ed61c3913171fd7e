/*
 * Reads this app's version name and code from the package manager on first use and keeps them in
 * static fields, so later calls skip the lookup.
 */
package com.taltalia.mobile.platform.mediasource.device;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersionInfo2 {

    private static String versionName;
    private static long versionCode;

    public static String getAppVersionName(Context context) {
        // Null means not yet loaded; an empty name, once stored, is returned from here on without
        // a new lookup.
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static long getAppVersionCode(Context context) {
        // Zero marks the code as not loaded, so a zero code is looked up again on every call.
        if (versionCode != 0L) {
            return versionCode;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
            if (versionCode <= 0) {
                return 0;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }
}
