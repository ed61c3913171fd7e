/*
 * Builds fixed-size thread pools; every method ends in newThreadPoolExecutor, which wraps the pool
 * so callers cannot reconfigure it.
 */
package xyz.oblenex.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {
    // The requested pool size is used with the default thread factory.
    @Override
    public final ExecutorService newFixedThreadPool(int poolSize, int mode) {
        return newThreadPoolExecutor(poolSize, Executors.defaultThreadFactory(), mode);
    }

    @Override
    public final ExecutorService newThreadPoolExecutor(int poolSize, ThreadFactory threadFactory, int mode) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead
        // of adding threads; a poolSize below 1 makes the constructor throw
        // IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), threadFactory);
        // Lets even core threads exit after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);

        return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int mode) {
        // With one thread and a FIFO queue, tasks run in submission order.
        return newThreadPoolExecutor(1, threadFactory, mode);
    }
}
