// Stand-in for com.litesuits.go (LiteGo 1.0.0: SmartExecutor), which no registry serves.
// Called members only. Runs at most corePoolSize tasks at once on a cached thread pool; further
// tasks wait (up to queueSize) and start in the schedule order; a task beyond that is handled by
// the overload policy.
package com.litesuits.go;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmartExecutor implements Executor {

    private static final ExecutorService THREADS = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "SmartExecutor");
                t.setDaemon(true);
                return t;
            });

    private int corePoolSize = Math.max(1, Runtime.getRuntime().availableProcessors());
    private int queueSize = 32;
    private SchedulePolicy policy = SchedulePolicy.FirstInFistRun;
    private OverloadPolicy rejectPolicy = OverloadPolicy.DiscardOldTaskInQueue;

    private final LinkedList<Runnable> waiting = new LinkedList<>();
    private int running = 0;

    public SmartExecutor() {
    }

    public SmartExecutor(int corePoolSize, int queueSize) {
        this.corePoolSize = corePoolSize;
        this.queueSize = queueSize;
    }

    public synchronized void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = Math.max(1, corePoolSize);
    }

    /**
     * Called "maximum pool size" by the callers: the number of tasks that may wait.
     */
    public synchronized void setMaximumPoolSize(int size) {
        this.queueSize = Math.max(0, size);
    }

    public synchronized void setPolicy(SchedulePolicy policy) {
        this.policy = policy;
    }

    public synchronized void setRejectPolicy(OverloadPolicy rejectPolicy) {
        this.rejectPolicy = rejectPolicy;
    }

    @Override
    public void execute(final Runnable command) {
        if (command == null) {
            return;
        }
        boolean runHere = false;
        synchronized (this) {
            if (running < corePoolSize) {
                running++;
                start(command);
                return;
            }
            if (waiting.size() >= queueSize) {
                switch (rejectPolicy) {
                    case DiscardNewTaskInQueue:
                        waiting.pollLast();
                        break;
                    case DiscardOldTaskInQueue:
                        waiting.pollFirst();
                        break;
                    case DiscardCurrentTask:
                        return;
                    case CallerRuns:
                        runHere = true;
                        break;
                    case ThrowExecption:
                    default:
                        throw new RejectedExecutionException("SmartExecutor queue full (" + queueSize + ")");
                }
            }
            if (!runHere) {
                waiting.addLast(command);
            }
        }
        if (runHere) {
            command.run();
        }
    }

    private void start(final Runnable command) {
        THREADS.execute(() -> {
            try {
                command.run();
            } finally {
                next();
            }
        });
    }

    private synchronized void next() {
        Runnable nextTask = policy == SchedulePolicy.LastInFirstRun ? waiting.pollLast() : waiting.pollFirst();
        if (nextTask != null) {
            start(nextTask);
        } else {
            running--;
        }
    }
}
