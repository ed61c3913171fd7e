package com.taltalia.myeditor;

/**
 * The application's older entry point for app-level services (kept for callers that still use
 * it): the AppMiscListener that MiscManager holds (set at start by ApplicationInitWrapper).
 */
public final class XiaoYingBaseApp {
    private static final XiaoYingBaseApp INSTANCE = new XiaoYingBaseApp();

    private XiaoYingBaseApp() {
    }

    public static XiaoYingBaseApp getInstance() {
        return INSTANCE;
    }

    public AppMiscListener getAppMiscListener() {
        return MiscManager.getInstance().getListener();
    }
}
