/*
 * Holds PrioritizedTask items in an ArrayList that is re-sorted after each insert, so index 0 is
 * the highest level and, within a level, the newest task. Every mutation takes the single
 * ReentrantLock and keeps count equal to the list size; takers wait on notEmpty, which addTask
 * signals. Inserting a task whose key matches a queued one replaces it, and a queue holding 128
 * drops tail entries first. Timed and blocking offers never wait.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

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
 * Blocking queue of at most 128 tasks, kept sorted by level and creation time.
 * Adding a task equal to a queued one replaces the queued one.
 */
class PriorityTaskQueue extends AbstractQueue implements Serializable, BlockingQueue {
    private static final long serialVersionUID = 3072246696301008977L;
    /**
     * Mirrors items.size(). It is read without the lock as a fast check by pollTask, peekTask and
     * size, but only changed while the lock is held.
     */
    private final AtomicInteger count = new AtomicInteger();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    private ArrayList<PrioritizedTask> items = new ArrayList<>();

    public PriorityTaskQueue() {
    }

    /**
     * Reconstitutes the instance from a stream (that is, deserializes it).
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        final ReentrantLock lock = this.lock;
        lock.lock();
        count.set(0);
        items = new ArrayList<PrioritizedTask>();
        lock.unlock();
        while (true) {
            PrioritizedTask item = (PrioritizedTask) s.readObject();
            if (null == item) return;
            add(item);
        }
    }

    /**
     * Saves the state to a stream (that is, serializes it).
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            s.defaultWriteObject();
            int originsize = count.get();
            for (int i = 0; i < originsize; i++) {
                s.writeObject(items.get(i));
            }
            s.writeObject(null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every queued FrameTask whose item key equals key; other task types stay. A null or
     * empty key does nothing.
     */
    public void removeByKey(String key) {
        if (key == null || key.equals("")) {
            return;
        }
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int position = 0;
            // position advances only when nothing was removed, because ArrayList.remove shifts the
            // next element into the same index.
            while (position < count.get()) {
                PrioritizedTask task = items.get(position);
                if (task instanceof ThumbnailCache.FrameTask) {
                    if (((ThumbnailCache.FrameTask) task).getItemKey().equals(key)) {
                        items.remove(position);
                        count.getAndDecrement();
                    } else {
                        position++;
                    }
                } else {
                    position++;
                }
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * Inserts the specified element into this priority queue.
     *
     * @return {@code true} unless the task is null
     */
    public boolean offerTimed(PrioritizedTask task, long timeout, TimeUnit unit) {
        return addTask(task);
    }

    public void putTask(PrioritizedTask task) {
        addTask(task);
    }

    public boolean addTask(PrioritizedTask task) {
        // A null task is refused with false rather than an exception.
        if (task == null) {
            return false;
        }
        ReentrantLock lock = this.lock;
        AtomicInteger count = this.count;
        lock.lock();
        try {
            // At most one queued task can share a key, since each insert replaces its match, so
            // the search stops at the first hit.
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                PrioritizedTask queued = (PrioritizedTask) it.next();
                if (queued.equals(task)) {
                    this.items.remove(queued);
                    count.getAndDecrement();
                    break;
                }
            }
            // Evicts from the tail, which after sorting holds the lowest level and oldest task.
            // E.g. with 128 queued and no key match, index 127 is dropped, leaving 127 before the
            // new task brings the count back to 128.
            while (count.get() >= 128) {
                this.items.remove(count.get() - 1);
                count.getAndDecrement();
            }
            ((ArrayList) this.items).add(task);
            // Re-sorting after every insert keeps index 0 as the next task to hand out; where the
            // new task lands depends only on its level and creationTime.
            Collections.sort(this.items);
            count.getAndIncrement();
            // Wakes one thread blocked in takeTask or pollTimed.
            this.notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            items.clear();
            count.getAndSet(0);
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(Object o) {
        if (o == null) {
            return false;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return this.items.contains(o);

        } finally {
            lock.unlock();
        }
    }

    /**
     * Blocks, interruptibly, until a task is queued, then removes the head.
     */
    public PrioritizedTask takeTask()
            throws InterruptedException {
        PrioritizedTask task;
        AtomicInteger count = this.count;
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            while (count.get() == 0) {
                this.notEmpty.await();
            }
            task = (PrioritizedTask) this.items.remove(0);
            count.getAndDecrement();
            return task;
        } finally {
            lock.unlock();
        }
    }

    public PrioritizedTask pollTask() {
        AtomicInteger count = this.count;
        PrioritizedTask task;
        // Unlocked fast path for an empty queue; count is checked again under the lock because
        // another thread may take the last task in between.
        if (count.get() == 0) {
            return null;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (count.get() > 0) {
                task = (PrioritizedTask) this.items.remove(0);
                int oldCount = count.getAndDecrement();
                if (oldCount > 1) {
                    // Passes the wake-up on to another waiting taker while tasks remain.
                    this.notEmpty.signal();
                }
            } else {
                task = null;
            }
            return task;
        } finally {
            lock.unlock();
        }

    }

    public PrioritizedTask peekTask() {
        AtomicInteger count = this.count;
        PrioritizedTask task;
        if (count.get() == 0) {
            return null;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (count.get() > 0) {
                task = (PrioritizedTask) this.items.get(0);
            } else {
                task = null;
            }
            return task;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every queued FrameTask regardless of key and keeps other task types, with the same
     * index handling as removeByKey.
     */
    public void removeRunningTasks() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int position = 0;
            while (position < count.get()) {
                PrioritizedTask task = items.get(position);
                if (task instanceof ThumbnailCache.FrameTask) {
                    items.remove(position);
                    count.getAndDecrement();
                } else {
                    position++;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public PrioritizedTask pollTimed(long timeout, TimeUnit unit) throws InterruptedException {
        long timeleft = unit.toNanos(timeout);
        AtomicInteger count = this.count;
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            while (count.get() == 0) {
                if (timeleft <= 0)
                    return null;
                // awaitNanos returns the time still left, so after a spurious or lost wake-up the
                // loop waits only for the remainder.
                timeleft = notEmpty.awaitNanos(timeleft);
            }
            PrioritizedTask task = items.remove(0);
            if (count.getAndDecrement() > 1)
                notEmpty.signal();
            return task;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection c, int maxElements) {
        Objects.requireNonNull(c);
        if (c == this)
            throw new IllegalArgumentException();
        if (maxElements <= 0)
            return 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Drains from the head in priority order. E.g. maxElements 5 with 3 queued moves 3
            // tasks and returns 3.
            int n = Math.min(maxElements, count.get());
            for (int i = 0; i < n; i++) {
                PrioritizedTask item = items.remove(0);
                count.getAndDecrement();
                c.add(item);
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Walks a copy made by toArray, so later queue changes are not seen and iteration needs no
     * lock, while remove acts on the live queue.
     */
    final class SnapshotIterator implements Iterator {
        int cursor;
        final Object[] array;
        int lastReturned = -1;

        SnapshotIterator(Object[] a) {
            array = a;
        }

        public PrioritizedTask nextTask() {
            int c = cursor;
            if (c >= array.length) throw new NoSuchElementException();
            lastReturned = c;
            cursor = c + 1;
            return (PrioritizedTask) array[c];
        }

        public boolean hasNext() {
            return cursor < array.length;
        }

        @Override
        public Object next() {
            return nextTask();
        }

        public void remove() {
            if (lastReturned < 0) throw new IllegalStateException();
            // remove(Object) matches by key through PrioritizedTask.equals, so a queued task with
            // the same key is removed even if it replaced the snapshot one.
            PriorityTaskQueue.this.remove(array[lastReturned]);
            lastReturned = -1;
        }

    }

    @Override
    public Iterator<PrioritizedTask> iterator() {
        return new SnapshotIterator(toArray());
    }

    @Override
    public boolean offer(Object o) {
        return addTask((PrioritizedTask) o);
    }

    @Override
    public boolean offer(Object o, long timeout, TimeUnit unit) throws InterruptedException {
        return offerTimed((PrioritizedTask) o, timeout, unit);
    }

    @Override
    public Object peek() {
        return peekTask();
    }

    @Override
    public Object poll() {
        return pollTask();
    }

    @Override
    public Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        return pollTimed(timeout, unit);
    }

    @Override
    public void put(Object o) throws InterruptedException {
        putTask((PrioritizedTask) o);
    }

    /**
     * 128 is the same cap that addTask enforces by eviction.
     */
    @Override
    public int remainingCapacity() {
        return 128 - count.get();
    }

    /**
     * Matches by key through PrioritizedTask.equals and removes only the first match.
     */
    @Override
    public boolean remove(Object o) {
        if (o == null) return false;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (items.remove(o)) {
                count.getAndDecrement();
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    @Override
    public int size() {
        return count.get();
    }

    @Override
    public Object take() throws InterruptedException {
        return takeTask();
    }

    /**
     * Copy in priority order, sized from count while the lock is held.
     */
    public Object[] toArray() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int index = 0;
            Object[] obs = new Object[count.get()];
            for (PrioritizedTask temp : items) {
                obs[index] = temp;
                index++;
            }
            return obs;
        } finally {
            lock.unlock();
        }
    }

    public Object[] toArray(Object[] a) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int size = count.get();
            Object[] ar = a;
            // A new array of the same component type is made only when the given one is too small.
            if (a.length < size) {
                ar = (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
            }
            int k = 0;
            for (PrioritizedTask temp : items) {
                ar[k] = temp;
                k++;
            }
            // When the given array is larger, null is stored right after the last task, as the
            // Collection contract asks.
            if (ar.length > k) ar[k] = null;
            return ar;
        } finally {
            lock.unlock();
        }
    }
}
