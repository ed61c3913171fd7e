/*
 * Singleton check that accepts an int only when zzcd.zzh.zzb.zza returns non-null for it.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzcj implements zzif {
    static final zzif zza = new zzcj();

    private zzcj() {
    }

    @Override
    public final boolean zza(int i) {
        return zzcd.zzh.zzb.zza(i) != null;
    }
}
