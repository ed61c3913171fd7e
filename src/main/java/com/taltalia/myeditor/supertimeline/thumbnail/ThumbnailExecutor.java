/*
 * Runs thumbnail work on at most one worker thread that pulls from a PriorityTaskQueue, so queued
 * tasks run one at a time, highest level and newest first. The worker exits after 60 seconds idle
 * and a new one is started on the next submission. Helper methods reach into that queue to drop
 * queued frame tasks by key or all at once, or to test whether one is queued for a given item.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThumbnailExecutor extends ThreadPoolExecutor {
    ThumbnailExecutor() {
        this(new PriorityTaskQueue());
    }

    private ThumbnailExecutor(BlockingQueue<Runnable> queue) {
        // Rejected tasks are dropped without notice.
        super(1, 1, 60, TimeUnit.SECONDS, queue, new ThumbnailThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        });
        allowCoreThreadTimeOut(true);
    }

    void removeByKey(String key) {
        BlockingQueue<Runnable> queue = getQueue();
        if (queue instanceof PriorityTaskQueue) {
            ((PriorityTaskQueue) queue).removeByKey(key);
        }
    }

    /**
     * Compares each queued FrameTask's item to task by identity, walking the queue's snapshot
     * iterator.
     */
    boolean containsTask(ThumbnailManager.ThumbnailTask task) {
        for (Runnable runnable : getQueue()) {
            if (runnable instanceof ThumbnailCache.FrameTask) {
                if (((ThumbnailCache.FrameTask) runnable).item == task) {
                    return true;
                }
            }
        }
        return false;
    }

    void removeRunningTasks() {
        BlockingQueue<Runnable> queue = getQueue();
        if (queue instanceof PriorityTaskQueue) {
            ((PriorityTaskQueue) queue).removeRunningTasks();
        }
    }

    private static class ThumbnailThreadFactory implements ThreadFactory {
        /**
         * The next pool number to be assigned
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        /**
         * The next worker number to be assigned
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        ThumbnailThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "thumbnail_create_Pool - " + poolNumber.getAndIncrement() + " - thread - ";
        }

        /**
         * Threads are made non-daemon with normal priority whatever the creating thread's
         * settings.
         */
        public Thread newThread(Runnable r) {
            Thread t;
            t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
