/*
 * Reports whether the app key from ClickUtils contains "ts", ignoring case; a null key gives
 * false.
 */
package com.taltalia.myeditor;

import android.content.Context;

import com.taltalia.myeditor.util2.ClickUtils;

public class AppKeyChecker {
    public static boolean isTestAppKey(Context ctx) {
        final String key = ClickUtils.getAppkey(ctx);

        return key != null && key.toLowerCase().contains("ts");
    }
}
