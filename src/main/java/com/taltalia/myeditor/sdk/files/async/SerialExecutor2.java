/*
 * Runs submitted tasks on a thread pool while capping how many run at once at maxActive. execute
 * wraps each task and stores it in the tasks deque, and scheduleNext hands the most recently added
 * waiting task to the pool whenever fewer than maxActive are running. Each wrapped task decrements
 * activeCount and calls scheduleNext when it ends, which keeps work moving without a separate
 * dispatcher thread.
 */
package com.taltalia.myeditor.sdk.files.async;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor2 implements Executor {

    /**
     * Wrapped tasks still waiting; it is only touched inside the synchronized execute and
     * scheduleNext.
     */
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    /**
     * 队列（等待队列）
     */
    private final BlockingQueue<Runnable> workQueue;
    /**
     * 线程池
     */
    private final Executor THREAD_POOL_EXECUTOR;
    /**
     * 最多允许同时运行多少个线程
     */
    private final int maxActive;
    /**
     * 默认带上线程号
     */
    private final ThreadFactory threadFactory;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final AtomicInteger activeCount = new AtomicInteger(0);

    public SerialExecutor2() {
        // Defaults are no fixed thread name, two tasks at once, a pool of ten with a queue of ten,
        // and a one-second keep-alive.
        this(null, 2, 10, 1);
    }

    public SerialExecutor2(final String threadName, int maxActive, int maxPool, int keepAliveTime) {
        this.threadFactory = new ThreadFactory() {

            public Thread newThread(Runnable r) {
                // hashCode here is the factory's own; a non-empty threadName is given unchanged to
                // every thread.
                String name = (TextUtils.isEmpty(threadName)) ? ("SerialExecutor@" + hashCode() + "#" + SerialExecutor2.this.threadNumber.getAndIncrement()) : threadName;
                return new Thread(r, name);
            }
        };
        this.workQueue = new LinkedBlockingQueue<Runnable>(maxPool);
        // The pool's core size equals maxActive; when threads and queue are both full,
        // DiscardOldestPolicy drops the oldest queued task.
        this.THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(maxActive, maxPool, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        this.maxActive = maxActive;
    }

    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    command.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    activeCount.decrementAndGet();
                    scheduleNext();
                }
            }
        });
        scheduleNext();
    }

    protected synchronized void scheduleNext() {
        if (activeCount.get() < maxActive) {
            try {
                // pollLast takes the newest task, so waiting tasks run last-in, first-out.
                Runnable next = tasks.pollLast();
                if (next == null) {
                    return;
                }
                activeCount.incrementAndGet();
                THREAD_POOL_EXECUTOR.execute(next);
            } catch (Throwable e) {
                // If the pool rejects the hand-off, the slot is released, and the task, already
                // removed from tasks, is not retried.
                activeCount.decrementAndGet();
                e.printStackTrace();
            }
        }
    }

}
