/*
 * A single-thread executor for project work. Tasks wait on an unbounded LinkedBlockingDeque and
 * run one at a time in submission order. Because core timeout is allowed, the lone thread ends
 * after 60 idle seconds and a new one is made on the next task. Rejected tasks, such as those
 * submitted after shutdown, are dropped silently.
 */
package com.taltalia.mobile.engine.project;

import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建QE内部线程池
 */
class ProjectThreadPool extends ThreadPoolExecutor {

    ProjectThreadPool() {
        super(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ProjectThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        });
        allowCoreThreadTimeOut(true);
    }

    /**
     * Builds thread names as QE_Project-<pool>-thread-<n>. The pool counter is static, so each
     * factory gets its own number: the second factory's first thread is QE_Project-2-thread-1.
     */
    private static class ProjectThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        ProjectThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "QE_Project-" + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            String name = namePrefix + threadNumber.getAndIncrement();
            Log.d("QEProjectMgr", "newThread ------->" + name);
            Thread t = new Thread(group, r, name, 0);
            // Forces non-daemon, normal-priority threads, whatever the creating thread would
            // otherwise pass on.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
