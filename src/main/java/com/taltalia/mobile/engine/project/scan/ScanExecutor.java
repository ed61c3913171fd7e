/*
 * Thread pool for project scan tasks: four core threads, a cap of six and a 60-second idle
 * timeout. Tasks wait in a deque with no set capacity, and rejected tasks are silently discarded.
 */
package com.taltalia.mobile.engine.project.scan;

import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ScanExecutor extends ThreadPoolExecutor {

    ScanExecutor() {
        // The pool grows past its core threads only when the queue refuses a task, which this
        // unbounded deque does not do.
        super(4, 6, 60L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new ScanThreadFactory(),
                new RejectedExecutionHandler() {
                    public void rejectedExecution(Runnable r,
                                                  ThreadPoolExecutor executor) {
                        // rejected tasks are dropped
                    }
                });
        // Core threads also expire after 60 idle seconds, so the pool holds no threads between
        // scans.
        allowCoreThreadTimeOut(true);
    }

    /**
     * Names threads like "QE_Scan-1-thread-2"; the pool number is static, so it rises with each
     * new factory.
     */
    private static class ScanThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        ScanThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread
                    .currentThread().getThreadGroup();
            namePrefix = "QE_Scan-" + poolNumber.getAndIncrement()
                    + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            String threadName = namePrefix + threadNumber.getAndIncrement();
            Log.d("QEProjectMgr", "newThread ------->" + threadName);
            // Stack size 0 leaves it to the VM. Threads are forced to non-daemon and normal
            // priority whatever the creating thread uses.
            Thread t = new Thread(group, r,
                    threadName,
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
