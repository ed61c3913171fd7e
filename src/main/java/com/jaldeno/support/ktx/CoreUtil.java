package com.jaldeno.support.ktx;

import android.app.Application;

/**
 * Java-style access to the application held by {@link com.jaldeno.support.init.ApplicationHolder}.
 */
public final class CoreUtil {

    private CoreUtil() {
    }

    public static Application getApp() {
        return CoreKt.getApp();
    }
}
