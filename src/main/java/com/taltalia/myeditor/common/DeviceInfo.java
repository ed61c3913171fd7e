package com.taltalia.myeditor.common;

import android.os.Build;

/**
 * The phone's model and Android version as the account requests send them.
 */
public class DeviceInfo {

    /** The device model (Build.MODEL). */
    public static String getModule() {
        return Build.MODEL;
    }

    /** The Android API level as text (Build.VERSION.SDK_INT). */
    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
