/*
 * Creates default-factory threads named with a base name plus a per-factory sequence number, and
 * wraps each task so that it first sets its thread's priority to zero.
 */
package xyz.oblenex.android.gms.common.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.internal.Preconditions;

public class NumberedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter;
    private final ThreadFactory defaultFactory;
    private final String name;
    private final int priority;

    public NumberedThreadFactory(String name) {
        this(name, 0);
    }

    private NumberedThreadFactory(String name, int priority) {
        this.counter = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = this.defaultFactory.newThread(new PriorityRunnable(r, 0));
        String valueOf = String.valueOf(this.name);
        // The 13 extra chars fit two brackets plus an int's eleven. A base of "pool" gives
        // "pool[0]", then "pool[1]", and getAndIncrement keeps the numbers distinct under
        // concurrent calls.
        StringBuilder append = new StringBuilder(valueOf.length() + 13).append(valueOf).append("[").append(this.counter.getAndIncrement()).append("]");
        t.setName(append.toString());
        return t;
    }
}
