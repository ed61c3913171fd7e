/*
 * Sets the running thread's priority through android.os.Process, then runs the wrapped task; the
 * priority stays set after the task returns.
 */
package xyz.oblenex.android.gms.common.util.concurrent;

final class PriorityRunnable implements Runnable {
    private final Runnable runnable;
    private final int priority;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(priority);
        runnable.run();
    }
}
