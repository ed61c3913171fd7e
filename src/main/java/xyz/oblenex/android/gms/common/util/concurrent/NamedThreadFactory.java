/*
 * Builds threads from the platform default factory and gives every one the same fixed name. Each
 * task is wrapped so that it first sets its thread's priority to zero.
 */
package xyz.oblenex.android.gms.common.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory;
    private final String name;
    private final int priority;

    public NamedThreadFactory(String name) {
        this(name, 0);
    }

    private NamedThreadFactory(String name, int priority) {
        this.defaultFactory = Executors.defaultThreadFactory();
        // Fails fast on a null name here, at construction, rather than later in newThread.
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = this.defaultFactory.newThread(new PriorityRunnable(r, 0));
        t.setName(this.name);
        return t;
    }
}
