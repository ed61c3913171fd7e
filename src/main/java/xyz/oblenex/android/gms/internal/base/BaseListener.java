/*
 * Empty interface with no methods, declared only as a type.
 */
package xyz.oblenex.android.gms.internal.base;

abstract public interface BaseListener {
}
