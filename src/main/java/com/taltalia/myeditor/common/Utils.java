package com.taltalia.myeditor.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.HandlerThread;

/**
 * Small shared helpers: the app's version code and one background HandlerThread for light work.
 */
public class Utils {

    private static HandlerThread commonHandlerThread;

    /**
     * The shared "common" worker thread, started on first use.
     */
    public static synchronized HandlerThread getHandlerThreadFromCommon() {
        if (commonHandlerThread == null || !commonHandlerThread.isAlive()) {
            commonHandlerThread = new HandlerThread("CommonWorker");
            commonHandlerThread.start();
        }
        return commonHandlerThread;
    }

    /**
     * The installed version code (0 if unknown).
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
