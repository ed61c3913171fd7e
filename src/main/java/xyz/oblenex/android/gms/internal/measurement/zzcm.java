/*
 * Singleton check, held in zza_3, that accepts an int only when zzck.zzd.zza.zza returns non-null.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzcm implements zzif {
    static final zzif zza_3 = new zzcm();

    private zzcm() {
    }

    @Override
    public final boolean zza(int i) {
        return zzck.zzd.zza.zza(i) != null;
    }
}
