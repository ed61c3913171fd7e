/*
 * Runs thumbnail tasks on at most one worker thread, taking them from a PriorityTaskQueue so that
 * the highest-level, newest task runs next rather than the oldest. The worker thread ends after 60
 * idle seconds and is created again on demand. Rejected tasks are dropped silently. hasTask lets
 * callers skip queuing a load for a source that already has one waiting.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThumbnailExecutor extends ThreadPoolExecutor {
  ThumbnailExecutor() {
    this(new PriorityTaskQueue());
  }

  private ThumbnailExecutor(BlockingQueue queue) {
    // Core and maximum sizes of 1 give a single worker; the empty rejection handler discards
    // rejected work without an exception.
    super(1, 1, 60L, TimeUnit.SECONDS, queue,
        new NamedThreadFactory(), new RejectedExecutionHandler() {
          @Override public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
          }
        });
    // Lets even the single core thread end after the 60-second keep-alive, so an idle executor
    // holds no thread.
    this.allowCoreThreadTimeOut(true);
  }

  /**
   * Scans only queued tasks, not one already running, and matches the source by identity rather
   * than equals.
   */
  boolean hasTask(ThumbnailGenerator.ThumbnailSource thumbnailSource) {
    BlockingQueue<Runnable> queue = getQueue();
    Iterator<Runnable> iterator = queue.iterator();
    while (iterator.hasNext()) {
      Runnable next = iterator.next();
      if(next instanceof ThumbnailCache.FrameLoadTask && ((ThumbnailCache.FrameLoadTask) next).item == thumbnailSource) {
        return true;
      }
    }
    return false;
  }

  private static class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so each factory instance gets its own pool number in its thread names.
     */
    private static final AtomicInteger poolCount = new AtomicInteger(1);
    private final AtomicInteger threadCount = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    NamedThreadFactory() {
      SecurityManager s = System.getSecurityManager();
      group = (s != null) ? s.getThreadGroup() :
          Thread.currentThread().getThreadGroup();
      namePrefix = "thumbnail_create_Pool - " +
          poolCount.getAndIncrement() +
          " - thread - ";
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r,
          namePrefix + threadCount.getAndIncrement(),
          0);
      // New threads inherit daemon status and priority from the creating thread, so both are reset
      // to non-daemon and normal priority.
      if (t.isDaemon()) t.setDaemon(false);
      if (t.getPriority() != Thread.NORM_PRIORITY)
        t.setPriority(Thread.NORM_PRIORITY);
      return t;
    }
  }
}
