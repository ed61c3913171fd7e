/*
 * Empty interface; BaseServiceStub declares a static field of this type.
 */
package xyz.oblenex.android.gms.internal.base;

abstract public interface BaseServiceHandle {
}
