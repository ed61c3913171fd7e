/*
 * Implements zzic for zzcd.zzh.zzb and has nothing beyond its package-private constructor.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzci implements zzic<zzcd.zzh.zzb> {
    zzci() {
    }
}
