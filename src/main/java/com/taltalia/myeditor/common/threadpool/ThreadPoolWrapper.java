package com.taltalia.myeditor.common.threadpool;

import com.taskpool.core.AccessChecker;
import com.taskpool.core.NavigatorAdapter;
import com.taskpool.core.TaskPool;

/**
 * Process-wide holder for one shared TaskPool, reached through getIns(); the pool is created and
 * configured on first access.
 */
public class ThreadPoolWrapper {

    private TaskPool executor;

    private static ThreadPoolWrapper instance;

    private ThreadPoolWrapper() {
        executor = new TaskPool();
        executor.setCorePoolSize(2);
        executor.setMaximumPoolSize(5);
        executor.setPolicy(NavigatorAdapter.FirstInFistRun);
        executor.setRejectPolicy(AccessChecker.ThrowExecption);
    }

    public static ThreadPoolWrapper getIns() {
        if (null == instance) {
            instance = new ThreadPoolWrapper();
        }
        return instance;
    }

    public void execute(Runnable r) {
        // A null task is dropped silently instead of reaching the pool.
        if(null != r) {
            executor.execute(r);
        }
    }
}
