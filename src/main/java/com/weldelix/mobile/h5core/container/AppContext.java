package com.weldelix.mobile.h5core.container;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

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

    /**
     * Starts the intent from the context of the page's container view (a new task when that is
     * not an activity); true when an activity took it.
     */
    public static boolean open(View container, Intent intent) {
        Context ctx = container != null ? container.getContext() : context;
        if (ctx == null || intent == null) {
            return false;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
