package xyz.oblenex.firebase.provider;

/**
 * Represents a supplier of instances of a type T.
 */
public interface Supplier<T> {

  /**
   * Gets the wrapped element.
   */
  T get();
}
