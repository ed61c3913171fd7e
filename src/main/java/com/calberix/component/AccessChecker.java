package com.calberix.component;

import android.app.Application;

/**
 * Holds the application and the debug flag of the module system, and says how module classes
 * are looked up.
 */
public final class AccessChecker {

    private static final AccessChecker INSTANCE = new AccessChecker();

    private volatile Application application;
    private volatile boolean debug;

    private AccessChecker() {
    }

    public static AccessChecker getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return INSTANCE.application;
    }

    void init(Application app, boolean debug) {
        this.application = app;
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Module apps are looked up by their generated class name first, then by the "Default"
     * variant (see {@link com.calberix.component.support.ModuleSupport}).
     */
    public boolean useModuleSupport() {
        return true;
    }
}
