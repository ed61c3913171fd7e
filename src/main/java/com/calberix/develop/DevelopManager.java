package com.calberix.develop;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calberix.develop.view.ErrorAct;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Developer mode. {@link #install(Application)} tracks the activities (for
 * {@link AccessChecker#exitApp()}) and, while developer mode is enabled, shows uncaught errors on
 * {@link ErrorAct} with a restart button instead of the system crash dialog.
 */
public final class DevelopManager {

    public static final DevelopManager INSTANCE = new DevelopManager();

    private static final String TAG = "DevelopManager";

    private volatile DevelopConfig config;
    private volatile boolean installed;

    private DevelopManager() {
    }

    public void init(DevelopConfig developConfig) {
        this.config = developConfig;
    }

    public DevelopConfig getConfig() {
        return config;
    }

    /**
     * Developer mode is on only in debug builds. A develop authorisation stored by
     * {@link CoinAdapter} stays encoded and does not switch it on by itself.
     */
    public boolean isEnabled() {
        DevelopConfig c = config;
        return c != null && c.isDebug();
    }

    public synchronized void install(Application app) {
        if (installed || app == null) {
            return;
        }
        installed = true;
        app.registerActivityLifecycleCallbacks(AccessChecker.getInstance());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final Context context = app.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (isEnabled() && showError(context, e)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Opens {@link ErrorAct} with the stack trace; false when it could not be opened.
     */
    boolean showError(Context context, Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Intent intent = new Intent(context, ErrorAct.class);
            DevelopConfig c = config;
            if (c != null && c.getErrorTag() != null) {
                intent.setAction(c.getErrorTag());
            }
            intent.putExtra("errorMsg", sw.toString());
            intent.putExtra("mainAppAction", c != null ? c.getMainTag() : null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "cannot show error screen", ex);
            return false;
        }
    }
}
