/*
 * Pairs a value with an allowed flag. Both final fields are set once in the constructor and are
 * only read afterwards.
 */
package xyz.oblenex.android.gms.tagmanager;

final class ResultWrapper<T> {
    private final boolean allowed;
    private final T object;

    ResultWrapper(T object, boolean allowed) {
        this.object = object;
        this.allowed = allowed;
    }

    public final T getObject() {
        return this.object;
    }

    public final boolean isAllowed() {
        return this.allowed;
    }
}
