/*
 * Application lifecycle hook for the base module. On create it installs an
 * ActivityLifecycleTracker so that ActivityStack follows the activities, then registers the
 * default services through ServicesKt. Module changes and destroy do nothing beyond the null check
 * on the application.
 */
package com.syvalio.base;

import android.app.Application;

import com.calberix.component.lifecycle.ApplicationLifecycle;
import com.calberix.component.lifecycle.ModuleChangeListener;

import kotlin.jvm.internal.Intrinsics;

public final class BaseModule implements ApplicationLifecycle, ModuleChangeListener {
    @Override
    public void onCreate(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // The base module provides the default services (theme, edit state, permissions ...).
        com.syvalio.base.basea.ServicesKt.getInstance().initServices(app);
    }

    @Override
    public void onModuleChanged(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
    }

    @Override
    public void onDestroy() {
    }
}
