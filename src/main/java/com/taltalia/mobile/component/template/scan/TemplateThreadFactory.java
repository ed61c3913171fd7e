package com.taltalia.mobile.component.template.scan;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the template component's worker threads "template-N" and lowers their priority.
 */
public class TemplateThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "template-" + count.incrementAndGet());
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
