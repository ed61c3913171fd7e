/*
 * Holds the process-wide ExecutorFactory, starting as DefaultExecutorFactory; the field is
 * volatile so readers on any thread see its current value.
 */
package xyz.oblenex.android.gms.internal.base;

final public class ExecutorProvider {
    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();

    private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
