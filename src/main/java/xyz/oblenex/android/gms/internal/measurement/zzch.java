/*
 * Implements zzic for zzce and has nothing beyond its package-private constructor.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzch implements zzic<zzce> {
    zzch() {
    }
}
