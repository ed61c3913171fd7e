/*
 * Runs delayed tasks for the log store through a process-wide singleton. The singleton and its
 * scheduled executor are each created lazily under the class lock, so concurrent first calls share
 * one instance and one pool. The pool has one core thread, so due tasks run one after another.
 * schedule2 cancels a previous future if it is still pending, then schedules the new runnable
 * after the given number of milliseconds.
 */
package com.alibaba.mtl.log.c;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class TaskScheduler {
    private static final AtomicInteger threadCounter = new AtomicInteger();
    private static ScheduledExecutorService executor;
    private static TaskScheduler instance;

    static class TaskThreadFactory implements ThreadFactory {
        TaskThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so threads are named TaskExecutor:0, TaskExecutor:1 and so on
            // across all factories.
            return new Thread(r, "TaskExecutor:" + TaskScheduler.threadCounter.getAndIncrement());
        }
    }

    private static ScheduledExecutorService getExecutor() {
        ScheduledExecutorService scheduledExecutorService;
        synchronized (TaskScheduler.class) {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(1, new TaskThreadFactory());
            }
            scheduledExecutorService = executor;
        }
        return scheduledExecutorService;
    }

    public static TaskScheduler getInstance() {
        TaskScheduler taskScheduler;
        synchronized (TaskScheduler.class) {
            if (instance == null) {
                instance = new TaskScheduler();
            }
            taskScheduler = instance;
        }
        return taskScheduler;
    }

    public final ScheduledFuture schedule2(ScheduledFuture pollTask, Runnable runnable, long millis) {
        // An unfinished pollTask is cancelled with interruption, while null or completed futures
        // are left alone.
        if (!(pollTask == null || pollTask.isDone())) {
            pollTask.cancel(true);
        }
        return getExecutor().schedule(runnable, millis, TimeUnit.MILLISECONDS);
    }
}
