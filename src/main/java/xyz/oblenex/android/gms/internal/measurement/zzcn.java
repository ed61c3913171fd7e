/*
 * Implements zzic for zzck.zzd.zza and has nothing beyond its package-private constructor.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzcn implements zzic<zzck.zzd.zza> {
    zzcn() {
    }
}
