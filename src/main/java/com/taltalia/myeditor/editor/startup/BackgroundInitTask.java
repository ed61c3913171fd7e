/*
 * Runnable wrapper that lets postInitTask hand the stored context to AppStarter.runBackgroundInit
 * on an executor thread.
 */
package com.taltalia.myeditor.editor.startup;

import android.content.Context;

class BackgroundInitTask implements Runnable {
    private final Context appContext;

    public BackgroundInitTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        AppStarter.runBackgroundInit(appContext);
    }
}
