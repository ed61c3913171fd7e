/*
 * Singleton check that accepts an int only when zzce.zza returns non-null for it.
 */
package xyz.oblenex.android.gms.internal.measurement;

final class zzcg implements zzif {
    static final zzif zza = new zzcg();

    private zzcg() {
    }

    @Override
    public final boolean zza(int i) {
        return zzce.zza(i) != null;
    }
}
