/*
 * Picks a display name once from the build flags in VersionInfo and caches it in a static field,
 * so later calls return the same string.
 */
package com.taltalia.myeditor;

import android.app.Application;

import com.galtafen.framework.VersionInfo;

public class AppNameHelper {

    private static String appName;

    public static String getAppName(Application app) {
        if (appName != null) return appName;
        // Flags are checked in the order pro, Huawei, lite, so a build reporting more than one
        // takes the first match, and none gives "VideoEditor".
        appName = VersionInfo.getInstance().isProBuild() ? "XiaoYingPro" :
                VersionInfo.getInstance().isHuaweiBuild() ? "XiaoYingLiteHuaWei" :
                        VersionInfo.getInstance().isLiteBuild() ? "XiaoYingLite" : "VideoEditor";
        return appName;
    }

}
