/*
 * Holds the process-wide Application in a static field. init stores it and starts the runtime
 * tracker; getApplication returns null until init has run.
 */
package com.taltalia.mobile.component.utils;

import android.app.Application;

import com.taltalia.mobile.component.utils.runtime.AppRuntimeTracker;

public class AppContext {
    private static Application application;

    /**
     * 获取全局APPlicaliton context
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 在App初始化时调用
     */
    public static void init(Application app) {
        System.out.println("==>check:init application "+app);
        application = app;
        AppRuntimeTracker.init(application);
    }

}
