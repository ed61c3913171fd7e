/*
 * Keeps a static reference to the running Application, plus global flags for readiness, app state
 * and timing that other classes read and write directly.
 */
package com.taltalia.myeditor;

import android.app.Application;
import android.content.Context;

public class VivaBaseApplication extends Application {

    private static VivaBaseApplication instance;
    private static volatile boolean ready = false;
    public static volatile int appState;
    /**
     * Captured when the class is first initialised, not when onCreate runs.
     */
    public static long startTime = System.currentTimeMillis();
    public static long stateStartTime = 0;
    public static long stateEndTime = 0;

    public static VivaBaseApplication getInstance() {
        return instance;
    }


    public static boolean isReady() {
        return ready;
    }

    public static void markReady() {
        ready = true;
    }

    // states 1 and 2 count as foreground
    public static boolean isInForeground() {
        // Example: appState 1 or 2 gives true, while 0, 3 or any negative value gives false.
        return appState >= 1
                && appState <= 2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext so getInstance already works for code that runs
        // during context attachment; onCreate sets it again.
        instance = this;
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
