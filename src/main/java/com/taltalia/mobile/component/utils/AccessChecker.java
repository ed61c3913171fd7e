/*
 * Reads the installed app's package info and exposes its version name and code. When the
 * application is not set yet or the lookup throws, the getters fall back to a null name and a zero
 * code.
 */
package com.taltalia.mobile.component.utils;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The installed app's version, read from the package manager through AppContext.
 */
public class AccessChecker {
    private static PackageInfo info() {
        Application app = AppContext.getApplication();
        if (app == null) {
            return null;
        }
        try {
            // Flag 0 asks for the basic package info only.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo pi = info();
        return pi == null ? null : pi.versionName;
    }

    public static long getVersionCode() {
        PackageInfo pi = info();
        return pi == null ? 0 : pi.versionCode;
    }
}
