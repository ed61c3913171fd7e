/*
 * Holds the Application and a debug flag in static fields behind one singleton instance. setApp
 * must run before getApp, because getApp throws through Intrinsics.checkNotNull while the stored
 * Application is still null.
 */
package com.jaldeno.support.init;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationHolder {
    private static Application app;
    private static boolean debug;
    public static final ApplicationHolder instance = new ApplicationHolder();

    private ApplicationHolder() {
    }

    public final Application getApp() {
        Application app = ApplicationHolder.app;
        Intrinsics.checkNotNull(app);
        return app;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final void setApp(Application app) {
        ApplicationHolder.app = app;
    }
}
