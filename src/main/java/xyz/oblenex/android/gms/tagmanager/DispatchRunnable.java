/*
 * Adapts an Owner to Runnable, so that its performTask runs wherever this runnable is posted or
 * executed.
 */
package xyz.oblenex.android.gms.tagmanager;

final class DispatchRunnable implements Runnable {
    private final Owner owner;

    DispatchRunnable(Owner dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void run() {
        this.owner.performTask();
    }
}
