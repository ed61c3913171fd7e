/*
 * Runs the editor's startup work off the main thread through the shared TaskExecutor.
 * startAllTasksAsync submits a callable that runs user data loading, component setup and core
 * service init in that order, and keeps its Future so cancelStartup can interrupt it. postInitTask
 * runs only the core service step.
 */
package com.taltalia.myeditor.editor.startup;

import android.content.Context;
import android.util.Log;

import com.galtafen.framework.TaskExecutor;

import java.util.concurrent.Future;

public class AppStarter {

    // Accessed from multiple threads.
    private static volatile Future<Object> startupFuture = null;

    /**
     * The stored Future is cleared even when it has already finished, so a second call does
     * nothing.
     */
    public static void cancelStartup() {
        if (startupFuture != null && !startupFuture.isDone()) {
            startupFuture.cancel(true);
        }
        startupFuture = null;
    }

    public static void postInitTask(Context context) {
        TaskExecutor.getInstance().execute(new BackgroundInitTask(context));
    }

    public static void startAllTasksAsync(Context context) {

        startupFuture = TaskExecutor.getInstance().submit(
                new StartupCallable(context)
        );

    }

    static Object runAllTasks(Context context) throws Exception {

        Log.d("EditorAppCore", "[startAllTask]");

        new UserDataLoader(context).run();

        new ComponentInitializer().run();

        new CoreServicesInit(context).run();

        Log.d("EditorAppCore", "[startAllTask] finished");

        return null;
    }

    static void runBackgroundInit(Context context) {
        new CoreServicesInit(context).run();;
    }
}
