/*
 * Factory contract for executor services, implemented by DefaultExecutorFactory and reached
 * through ExecutorProvider.
 */
package xyz.oblenex.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

abstract public interface ExecutorFactory {
    ExecutorService newFixedThreadPool(int poolSize, int mode);

    ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int mode);

    ExecutorService newThreadPoolExecutor(int poolSize, ThreadFactory threadFactory, int mode);
}
