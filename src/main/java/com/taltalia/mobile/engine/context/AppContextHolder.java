/*
 * Holds one process-wide application Context in an eagerly created instance. getContext returns
 * null until init has run.
 */
package com.taltalia.mobile.engine.context;

import android.content.Context;

/**
 * The application context the engine works with.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    /**
     * Volatile, so a context set on one thread is seen by others.
     */
    private volatile Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
