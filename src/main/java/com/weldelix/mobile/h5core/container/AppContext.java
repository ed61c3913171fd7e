package com.weldelix.mobile.h5core.container;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application context of the H5 container, kept from the first page opened (init) so the
 * container's helpers can reach resources and start activities.
 */
public final class AppContext {

    private static volatile Context context;

    private AppContext() {
    }

    /** Keeps the application context of the given context (later calls are ignored). */
    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        Context ctx = context;
        return ctx == null ? null : ctx.getResources();
    }
}
