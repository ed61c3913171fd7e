/*
 * Lets work that AsyncTask's shared thread pool would refuse still run. installRejectionHandler
 * swaps that pool's default abort-on-rejection policy for a handler that logs a warning and hands
 * the refused task to a second pool. That second pool is built on the first rejection and kept in
 * static fields, and the thread factory names its threads.
 */
package com.taltalia.myeditor.app.util2;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskPatch {
    private static final String LOG_TAG = "com.taltalia.myeditor.app.p.c";

    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor2) {
            Log.w(LOG_TAG, "Exceeded ThreadPoolExecutor pool size");
            // Create the fallback thread pool once
            synchronized (this) {
                if (executor == null) {
                    queue = new LinkedBlockingQueue<Runnable>();
                    // Five core and five maximum threads with an unbounded queue, so extra tasks
                    // wait in the queue instead of adding threads; idle threads, core ones
                    // included, end after three seconds.
                    executor = new ThreadPoolExecutor(5, 5, 3, TimeUnit.SECONDS, queue, threadFactory);
                    executor.allowCoreThreadTimeOut(true);
                }
            }
            // Submit original request to new executor
            executor.execute(r);
        }
    };

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Numbers start at 1 and rise by one per thread created.
            int threadNo = threadNumber.getAndIncrement();
            return new Thread(runnable, "AsyncTask #" + threadNo);
        }
    };

    private static ThreadPoolExecutor executor;
    private static LinkedBlockingQueue<Runnable> queue;

    public static void installRejectionHandler() {
        Executor asyncTaskExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
        if (asyncTaskExecutor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) asyncTaskExecutor;
            RejectedExecutionHandler rejectedExecutionHandler = threadPoolExecutor.getRejectedExecutionHandler();
            if (rejectedExecutionHandler instanceof ThreadPoolExecutor.AbortPolicy) {
                threadPoolExecutor.setRejectedExecutionHandler(rejectionHandler);
            }
        }
    }

}
