/*
 * Queues submitted tasks and hands at most corePoolSize of them at a time to an internal
 * ThreadPoolExecutor, taking the most recently queued task first. Each task is wrapped so that,
 * when it finishes or throws, it lowers activeCount and calls scheduleNext to pull the next one.
 * execute and scheduleNext synchronize on the executor, which guards taskQueue as both callers and
 * pool threads reach it.
 */
package com.jaldeno.tool.upload.f;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class SerialExecutor2 implements Executor {

    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final AtomicInteger activeCount = new AtomicInteger(0);

    /**
     * Holds tasks not yet handed to the pool. It works as a stack because scheduleNext takes from
     * the tail.
     */
    final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
    private final Executor THREAD_POOL_EXECUTOR;
    private final ThreadFactory threadFactory;
    private final int maxConcurrent;
    private final BlockingQueue<Runnable> workQueue;

    public SerialExecutor2() {
        // Runs two tasks at once, with a pool of up to 10 threads, a 10-slot queue and idle
        // threads kept for 1 second.
        this(null, 2, 10 , 1);
    }

    public SerialExecutor2(final String name, int corePoolSize, int maxPoolSize, int keepAliveTime) {
        this.threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                // When a name is given, every thread gets that same name. Otherwise the name uses
                // the factory's hash and a counter that starts at 1.
                String threadName = !TextUtils.isEmpty(name) ? name : "SerialExecutor@" + hashCode() + "#"
                        + threadCounter.getAndIncrement();
                return new Thread(r, threadName);
            }
        };
        workQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        this.maxConcurrent = corePoolSize;
    }

    public synchronized void execute(final Runnable command) {
        taskQueue.offer(new Runnable() {
            public void run() {
                try {
                    command.run();
                } catch (Throwable throwable) {
                    // Failures are printed and swallowed, so the finally block still frees the
                    // slot and starts the next task.
                    throwable.printStackTrace();
                } finally {
                    activeCount.decrementAndGet();
                    scheduleNext();
                }
            }
        });
        scheduleNext();
    }

    protected synchronized void scheduleNext() {
        if (activeCount.get() >= maxConcurrent) {
            return;
        }

        try {
            Runnable runnable = taskQueue.pollLast();
            if (runnable != null) {
                activeCount.incrementAndGet();
                THREAD_POOL_EXECUTOR.execute(runnable);
            }
        } catch (Throwable t) {
            // Undoes the increment when handing the task to the pool throws.
            activeCount.decrementAndGet();
            t.printStackTrace();
        }
    }
}
