/*
 * Callable wrapper that lets startAllTasksAsync submit AppStarter.runAllTasks with the stored
 * context; its null result or any exception it throws reaches the Future.
 */
package com.taltalia.myeditor.editor.startup;

import android.content.Context;

import java.util.concurrent.Callable;

class StartupCallable implements Callable<Object> {
    private final Context appContext;

    public StartupCallable(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Object call() throws Exception {
        return AppStarter.runAllTasks(appContext);
    }
}
