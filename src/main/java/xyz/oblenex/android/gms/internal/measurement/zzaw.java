/*
 * Requests the cached app instance id from zzm and hands it the stored callback. If zzb runs
 * instead, that callback's zza receives null.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzaw extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzaw(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.getCachedAppInstanceId(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
