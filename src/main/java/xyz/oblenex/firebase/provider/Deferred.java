package xyz.oblenex.firebase.provider;

/**
 * Represents an object that may not have been fully loaded when it is first created.
 *
 * One way to listen for this object having finished loading is to bind a {@code xyz.oblenex.firebase.provider.Deferred.Callback}.
 *
 * @param <T> The type of this object.
 */
public interface Deferred<T> {

  /**
   * Callback listener for this event.
   */
  interface Callback<T> {
    /**
     * Receives a supplier for the loaded object; read the value through it.
     */
    void accept(Supplier<T> bar);
  }
}
