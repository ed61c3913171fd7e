/*
 * Provides one shared task executor, built on the first getIns call, with two core threads, at
 * most five threads, the FirstInFistRun schedule and the ThrowExecption overload policy.
 */
package com.taltalia.myeditor.common.threadpool;

import com.litesuits.go.OverloadPolicy;
import com.litesuits.go.SchedulePolicy;
import com.litesuits.go.SmartExecutor;

public class ThreadPoolWrapper {

    private SmartExecutor executor;

    private static ThreadPoolWrapper instance;

    private ThreadPoolWrapper() {
        executor = new SmartExecutor();
        executor.setCorePoolSize(2);
        executor.setMaximumPoolSize(5);
        executor.setPolicy(SchedulePolicy.FirstInFistRun);
        executor.setRejectPolicy(OverloadPolicy.ThrowExecption);
    }

    /**
     * Synchronized so that threads racing on the first call cannot build two executors; every
     * later call returns the same instance.
     */
    public static synchronized ThreadPoolWrapper getIns() {
        if (null == instance) {
            instance = new ThreadPoolWrapper();
        }
        return instance;
    }

    public void execute(Runnable r) {
        // A null task is dropped silently instead of being handed to the executor.
        if(null != r) {
            executor.execute(r);
        }
    }
}
