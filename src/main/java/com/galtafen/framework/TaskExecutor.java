/*
 * Process-wide scheduler that runs callables and runnables on a shared pool, either now or after a
 * delay in milliseconds; submit and execute are the zero-delay forms.
 */
package com.galtafen.framework;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; the holder-class idiom lets the JVM's class
         * initialisation guarantee this happens exactly once.
         */
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    private ScheduledThreadPoolExecutor executor;

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TaskExecutor() {
        // ScheduledThreadPoolExecutor keeps poolSize() threads and queues extra tasks without
        // bound, so a third task waits while two are running.
        executor = new ScheduledThreadPoolExecutor(poolSize());
    }

    private int poolSize() {
        return 2;
    }

    public <V> Future<V> schedule(Callable<V> callable, long delay) {
        // A null callable returns null instead of throwing, so callers must check the Future; a
        // null runnable below is dropped silently.
        if (callable == null) return null;
        return executor.schedule(callable, delay, TimeUnit.MILLISECONDS);
    }

    public void scheduleRunnable(Runnable runnable, long delay) {
        if (runnable == null) return;
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public <V> Future<V> submit(Callable<V> callable) {
        return schedule(callable, 0);
    }

    public void execute(Runnable runnable) {
        scheduleRunnable(runnable, 0);
    }
}
