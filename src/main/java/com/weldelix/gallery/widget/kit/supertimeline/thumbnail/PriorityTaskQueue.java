/*
 * A blocking queue of thumbnail tasks kept as a list sorted by ThumbnailTask order, so the head is
 * always the highest-level, newest task. Every change happens under one ReentrantLock, and an
 * AtomicInteger mirrors the list size so that poll and peek can return null quickly without
 * locking. Inserting a task whose key is already queued replaces the old entry, and inserts past
 * 128 entries evict the lowest-priority tail instead of blocking or failing. take waits on the
 * notEmpty condition, and the timed offer never waits. Serialization writes the tasks followed by
 * a null sentinel and rebuilds the queue by re-inserting them.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * support priority queue.
 */
class PriorityTaskQueue extends AbstractQueue<ThumbnailTask>
    implements BlockingQueue<ThumbnailTask>, Serializable {
  private static final long serialVersionUID = 3072246696301008977L;

  /**
   * Re-sorted after every insert, so index 0 is the next task handed out and the last index is the
   * first to be evicted.
   */
  private ArrayList<ThumbnailTask> tasks = new ArrayList<>();
  /**
   * Must always equal tasks.size(); every method that changes the list adjusts it while holding
   * the lock.
   */
  private final AtomicInteger count = new AtomicInteger();
  private final ReentrantLock lock = new ReentrantLock();
  private final Condition notEmpty = lock.newCondition();

  public PriorityTaskQueue() {
  }


  /**
   * Reconstitutes this queue from a stream (that is, deserializes it).
   *
   * @param s the stream
   */
  private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException {
    s.defaultReadObject();
    final ReentrantLock lock = this.lock;
    lock.lock();
    // The state is reset before re-adding so that the entries read go through add, which reaches
    // insert and reapplies de-duplication, sorting and the 128 limit.
    count.set(0);
    tasks = new ArrayList<>();
    lock.unlock();

    for (; ; ) {
      ThumbnailTask o = (ThumbnailTask) s.readObject();
      if (o != null) {
        add(o);
      } else {
        break;
      }
    }
  }

  /**
   * Saves this queue to a stream (that is, serializes it).
   *
   * @param s the stream
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      s.defaultWriteObject();

      // Writes exactly count tasks and then a null, which is the end marker that the loop in
      // readObject stops on.
      int k = count.get();
      for (int i = 0; i < k; i++) {
        s.writeObject(tasks.get(i));
      }
      // Use trailing null as sentinel
      s.writeObject(null);
    } finally {
      lock.unlock();
    }
  }

  /**
   * Returns at once without waiting, because insert makes room by evicting; the timeout and unit
   * are not used.
   */
  public boolean offerTimed(ThumbnailTask task, long timeout, TimeUnit unit) {
    return insert(task);
  }

  public void enqueue(ThumbnailTask e) {
    insert(e);
  }

  public boolean insert(ThumbnailTask e) {
    if (e == null) return false;
    final ReentrantLock lock = this.lock;
    final AtomicInteger count = this.count;
    lock.lock();
    try {
      // Equality is by key, so a re-queued task replaces the older entry and takes its new
      // position; breaking straight after the removal keeps the for-each loop from touching the
      // modified list.
      for (ThumbnailTask task : tasks) {
        if (task.equals(e)) {
          tasks.remove(task);
          count.getAndDecrement();
          break;
        }
      }
      // Evicts from the end of the sorted list, the lowest priority, until there is room; with 128
      // queued, one entry goes and the new task brings the size back to 128.
      while (count.get() >= 128) {
        tasks.remove(count.get() - 1);
        count.getAndDecrement();
      }
      tasks.add(e);
      // The list is fully sorted on each insert; with at most 128 entries this stays small.
      Collections.sort(tasks);
      count.getAndIncrement();
      // Wakes one thread blocked in takeTask or pollTimed.
      notEmpty.signal();
    } finally {
      lock.unlock();
    }
    return true;
  }

  public ThumbnailTask takeTask() throws InterruptedException {
    final AtomicInteger count = this.count;
    final ReentrantLock lock = this.lock;
    lock.lockInterruptibly();
    ThumbnailTask result;
    try {
      // Waits in a loop because a woken thread must recheck that a task is still there.
      while (count.get() == 0) {
        notEmpty.await();
      }
      result = tasks.remove(0);
      count.getAndDecrement();
    } finally {
      lock.unlock();
    }
    return result;
  }

  public ThumbnailTask pollTask() {
    final AtomicInteger count = this.count;
    // Unlocked fast path; the count is checked again under the lock because another thread may
    // empty the queue in between.
    if (count.get() == 0) {
      return null;
    }

    ThumbnailTask result = null;
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (count.get() > 0) {
        result = tasks.remove(0);
        final int c = count.getAndDecrement();
        // When tasks remain after this removal, another waiting thread is woken so that it can
        // take the next one.
        if (c > 1) {
          notEmpty.signal();
        }
      }
    } finally {
      lock.unlock();
    }
    return result;
  }

  public ThumbnailTask peekTask() {
    final AtomicInteger count = this.count;
    if (count.get() == 0) {
      return null;
    }
    ThumbnailTask result = null;
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (count.get() > 0) {
        result = tasks.get(0);
      }
    } finally {
      lock.unlock();
    }
    return result;
  }

  @Override
  public void clear() {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      tasks.clear();
      count.getAndSet(0);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean contains(Object task) {
    if (task == null) {
      return false;
    }
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      return tasks.contains(task);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public int drainTo(Collection<? super ThumbnailTask> collection) {
    return drainTo(collection, Integer.MAX_VALUE);
  }

  @Override
  public int drainTo(Collection<? super ThumbnailTask> c, int maxElements) {
    Objects.requireNonNull(c);
    // Draining a queue into itself is rejected, as the BlockingQueue contract requires.
    if (c == this) {
      throw new IllegalArgumentException();
    }
    if (maxElements <= 0) {
      return 0;
    }
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      // Moves at most maxElements tasks from the head, so the highest-priority tasks are drained
      // first and in order.
      int n = Math.min(maxElements, count.get());
      for (int i = 0; i < n; i++) {
        c.add(tasks.remove(0));
        count.getAndDecrement();
      }
      return n;
    } finally {
      lock.unlock();
    }
  }

  public ThumbnailTask pollTimed(long timeout, TimeUnit unit) throws InterruptedException {
    long nanos = unit.toNanos(timeout);
    final AtomicInteger count = this.count;
    final ReentrantLock lock = this.lock;
    lock.lockInterruptibly();
    try {
      while (count.get() == 0) {
        // awaitNanos returns the time still left, so a value of zero or less means the wait ran
        // out and null is returned.
        if (nanos <= 0) {
          return null;
        }
        nanos = notEmpty.awaitNanos(nanos);
      }
      final ThumbnailTask task = tasks.remove(0);
      if (count.getAndDecrement() > 1) {
        notEmpty.signal();
      }
      return task;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public Iterator<ThumbnailTask> iterator() {
    // Iterates over a snapshot taken under the lock, so later changes to the queue are not seen by
    // this iterator.
    return new QueueIterator(toArray());
  }

  @Override
  public boolean offer(ThumbnailTask task) {
    return insert(task);
  }

  @Override
  public boolean offer(ThumbnailTask o, long timeout, TimeUnit unit)
      throws InterruptedException {
    return offerTimed(o, timeout, unit);
  }

  @Override
  public ThumbnailTask peek() {
    return peekTask();
  }

  @Override
  public ThumbnailTask poll() {
    return pollTask();
  }

  @Override
  public ThumbnailTask poll(long timeout, TimeUnit unit) throws InterruptedException {
    return pollTimed(timeout, unit);
  }

  @Override
  public void put(ThumbnailTask thumbnailTask) throws InterruptedException {
    enqueue(thumbnailTask);
  }

  @Override
  public int remainingCapacity() {
    // Reports room left under the 128 limit, although insert evicts instead of refusing when that
    // room reaches 0.
    return 128 - count.get();
  }

  @Override
  public boolean remove(Object task) {
    if (task == null) {
      return false;
    }
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      // ArrayList.remove(Object) matches with equals, so any task with the same key is removed.
      boolean removed = tasks.remove(task);
      if (removed) {
        count.getAndDecrement();
      }
      return removed;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public int size() {
    return count.get();
  }

  @Override
  public ThumbnailTask take() throws InterruptedException {
    return takeTask();
  }

  @Override
  public Object[] toArray() {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      Object[] a = new Object[count.get()];
      int k = 0;
      for (ThumbnailTask task : tasks) {
        a[k++] = task;
      }
      return a;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public <T> T[] toArray(T[] a) {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      int k = 0;
      int size = count.get();
      // Per the Collection contract, a too-small array is replaced by a new one of the same
      // component type, and a larger one gets a null right after the last task.
      if (a.length < size) {
        a = (T[]) Array.newInstance
            (a.getClass().getComponentType(), size);
      }
      for (ThumbnailTask task : tasks) {
        a[k++] = (T) task;
      }
      if (a.length > k) {
        a[k] = null;
      }
      return a;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Snapshot iterator that works off copy of underlying q array.
   */
  final class QueueIterator implements Iterator<ThumbnailTask> {
    final Object[] array; // Array of all elements
    int cursor;           // index of next element to return
    int lastReturned = -1;// index of last element, or -1 if no such

    QueueIterator(Object[] array) {
      this.array = array;
    }

    @Override
    public boolean hasNext() {
      return cursor < array.length;
    }

    public ThumbnailTask nextTask() {
      int i = cursor;
      if (i >= array.length)
        throw new NoSuchElementException();
      lastReturned = i;
      cursor = i + 1;
      return (ThumbnailTask) array[i];
    }

    @Override
    public ThumbnailTask next() {
      return nextTask();
    }

    @Override
    public void remove() {
      int i = lastReturned;
      if (i < 0)
        throw new IllegalStateException();
      // Removes from the live queue by equality, so a task with the same key that was re-queued
      // after the snapshot is removed as well.
      PriorityTaskQueue.this.remove(array[i]);
      lastReturned = -1;
    }
  }

}
