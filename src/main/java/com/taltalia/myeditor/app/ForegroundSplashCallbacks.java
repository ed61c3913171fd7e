/*
 * Watches activity lifecycle events to decide when coming back from the background should show the
 * splash screen again. Every pause records a refresh time under the SPLASH_SHOW_MODE key. A stop
 * while the application is no longer in the foreground sets a flag. On the next start, if that
 * flag is set and the edit service is not in edit mode, the splash activity opens when
 * DataRefreshValidateUtil reports that key as timed out. Every start clears the flag, so one
 * return from the background leads to at most one check.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvalio.base.basea.ServicesKt;
import com.taltalia.myeditor.common.utils.DataRefreshValidateUtil;
import com.taltalia.myeditor.router.AppRouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ForegroundSplashCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final Companion companion = new Companion(null);

    /**
     * Set only by onActivityStopped once the app has left the foreground; read and then cleared by
     * the next onActivityStarted.
     */
    private boolean wasInBackground;

    private final void showSplashIfNeeded(Activity activity) {
        if (activity == null) {
            return;
        }
        // Checks against the time stored by onActivityPaused under the same key, with 300 passed
        // as the timeout; DataRefreshValidateUtil sets the unit and how the comparison is made.
        if (DataRefreshValidateUtil.isRefreshTimeout("SPLASH_SHOW_MODE", 300)) {
            AppRouter.goToSplashActivity(activity, true, 1100);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Runs on every pause, so the time stored is that of the last pause before the app went to
        // the background.
        DataRefreshValidateUtil.recordDataRefreshTime("SPLASH_SHOW_MODE");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (wasInBackground && !ServicesKt.getEditService().isInEditMode()) {
            showSplashIfNeeded(activity);
        }
        // Cleared whether or not a splash was shown, so later starts inside the app never reach
        // the check.
        wasInBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!ApplicationBase.isForeground()) {
            wasInBackground = true;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
