/*
 * Runnable whose run method only calls ApplicationBase.logAppStartCost; INSTANCE gives a shared
 * reusable instance.
 */
package com.taltalia.myeditor.app;

class AppInitRunnable implements Runnable {
    public static final AppInitRunnable INSTANCE = new AppInitRunnable();

    public AppInitRunnable() {
    }

    @Override
    public void run() {
        ApplicationBase.logAppStartCost();
    }
}
