package com.taltalia.mobile.component.push;

import android.content.Context;

/**
 * Starts the push channels the build has (FCM, and Huawei on its devices) once per process.
 */
public class PushInitializer {
    private static volatile boolean started;

    public static synchronized void init(Context context) {
        if (started || context == null) {
            return;
        }
        started = true;
        PushManager.getInstance().init(context.getApplicationContext());
    }
}
