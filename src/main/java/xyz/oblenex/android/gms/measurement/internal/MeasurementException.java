/*
 * Declares a package-private unchecked exception that adds no fields or methods.
 */
package xyz.oblenex.android.gms.measurement.internal;

final class MeasurementException extends RuntimeException { }
