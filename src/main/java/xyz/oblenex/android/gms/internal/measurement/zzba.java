/*
 * Forwards an origin, a name, a boolean flag and a callback to zzm's getUserProperties, in the
 * same order the constructor takes them.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzba extends zzag.zzb {
    private final zzt zzf;
    private final boolean zze;
    private final String zzd;
    private final zzag zzg;
    private final String zzc;

    zzba(zzag service, String origin, String name, boolean includeInternal, zzt callback) {
        service.super();
        this.zzg = service;
        this.zzc = origin;
        this.zzd = name;
        this.zze = includeInternal;
        this.zzf = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzg.zzm.getUserProperties(this.zzc, this.zzd, this.zze, this.zzf);
    }

    @Override
    protected final void zzb() {
        this.zzf.zza(null);
    }
}
