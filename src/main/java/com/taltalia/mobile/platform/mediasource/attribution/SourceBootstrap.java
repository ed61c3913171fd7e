package com.taltalia.mobile.platform.mediasource.attribution;

import android.content.Context;
import android.util.Log;

import com.taltalia.mobile.platform.mediasource.device.DeviceIds;

/**
 * Start-up steps of the attribution sources that are not modules of their own.
 * prepare() runs when the manager starts (before the install launch is reported);
 * init(context) runs once the source modules are started and looks up the advertising id on a
 * background thread, so the reports that follow find it cached.
 */
public class SourceBootstrap {

    private static volatile long prepareTime = 0;
    private static volatile boolean started = false;

    public static void prepare() {
        prepareTime = System.currentTimeMillis();
        Log.d("XYMediaSource", "SourceBootstrap prepare");
    }

    public static long getPrepareTime() {
        return prepareTime;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        synchronized (SourceBootstrap.class) {
            if (started) {
                return;
            }
            started = true;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceIds.getAdvertisingId(appContext);
                } catch (Throwable e) {
                    Log.e("XYMediaSource", "SourceBootstrap init", e);
                }
            }
        }, "MediaSourceBootstrap");
        thread.start();
    }
}
