package com.dordeno.mobile.component.common;

import android.app.Application;

import com.jaldeno.support.init.ApplicationHolder;

/**
 * Prepares the AI component before its first use: opens the model version store and resolves the
 * model folder with the application context.
 */
public final class PagerIndicator {

    private static volatile boolean prepared;

    private PagerIndicator() {
    }

    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        Application app = ApplicationHolder.instance.getApp();
        AIModelVersionStore.getInstance().init(app);
        AIModelPath.getModelDir(app);
        prepared = true;
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
