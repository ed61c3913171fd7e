package xyz.oblenex.android.gms.tagmanager;

/**
 * The owner of a scheduled dispatch: DispatchRunnable runs its task.
 */
interface Owner {
    void performTask();
}
