package com.taltalia.mobile.engine.device.info;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Device facts for export quality: a screen of 1080p or more counts as high resolution and can
 * export HD; beta flags are off in release builds.
 */
public class DeviceInfo2 {
    public static boolean isHighResolution() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 1080;
    }

    public static boolean isHDSupport() {
        return isHighResolution();
    }

    /** 720p export: a screen whose short side is 720 pixels or more. */
    public static boolean isHd720Supported() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 720;
    }

    public static boolean isHD1080Support() {
        return isHighResolution();
    }

    /** 2K export: a screen whose short side is 1440 pixels or more. */
    public static boolean isHD2KSupport() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 1440;
    }

    /** 4K export: a screen whose short side is 2160 pixels or more. */
    public static boolean isHD4KSupport() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 2160;
    }

    public static boolean isDeviceSupported() {
        return true;
    }

    public static boolean isBetaBuild() {
        return false;
    }

    public static boolean isHdBeta() {
        return false;
    }
}
