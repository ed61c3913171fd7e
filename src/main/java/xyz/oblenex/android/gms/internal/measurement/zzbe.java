/*
 * Asks zzm's getMaxUserProperties about one name string and passes the stored callback for the
 * answer. The zzb override calls that callback's zza with null instead.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbe extends zzag.zzb {
    private final zzt zzd;
    private final String zzc;
    private final zzag zze;

    zzbe(zzag service, String name, zzt callback) {
        service.super();
        this.zze = service;
        this.zzc = name;
        this.zzd = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zze.zzm.getMaxUserProperties(this.zzc, this.zzd);
    }

    @Override
    protected final void zzb() {
        this.zzd.zza(null);
    }
}
