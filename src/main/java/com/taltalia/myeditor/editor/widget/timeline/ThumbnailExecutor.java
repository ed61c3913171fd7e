/*
 * Runs thumbnail work on a static, lazily created thread pool that execute builds on first use and
 * destroy shuts down. The pool keeps 3 core threads and an unbounded LinkedBlockingQueue, so extra
 * tasks wait in the queue. Threads are named with a counter that destroy resets.
 */
package com.taltalia.myeditor.editor.widget.timeline;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailExecutor {

    private static int threadIndex = 0;

    private static ThreadFactory threadFactory;
    private static ExecutorService executor;

    public static void destroy() {
        threadIndex = 0;
        threadFactory = null;
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
    }

    public static void execute(Runnable command) {
        if (threadFactory == null) {
            threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Numbers each new thread from the shared counter, which destroy sets back to
                    // 0.
                    return new Thread(r, "ThumbN-" + threadIndex++);
                }
            };
        }

        if (executor == null) {
            executor = new ThreadPoolExecutor(3, 4, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
        }

        executor.submit(command);
    }
}
