/*
 * Wraps the media folder setup as a Callable for Single.fromCallable. Its call method delegates to
 * TemplateInitHelper.prepareProjectData, which returns true once both folder setups finish.
 */
package com.taltalia.myeditor.app;

import android.content.Context;

import java.util.concurrent.Callable;

class InitTaskCallable implements Callable<Boolean> {

    private final Context context;
    private final long startTime;

    public InitTaskCallable(Context context, long startTime) {
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public Boolean call() {
        return TemplateInitHelper.prepareProjectData(context, startTime);
    }

}
