/*
 * Singleton check that accepts an int only when zzbv.zzf.zzb.zza returns non-null for it.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzcb implements zzif {
    static final zzif zza = new zzcb();

    private zzcb() {
    }

    @Override
    public final boolean zza(int i) {
        return zzbv.zzf.zzb.zza(i) != null;
    }
}
