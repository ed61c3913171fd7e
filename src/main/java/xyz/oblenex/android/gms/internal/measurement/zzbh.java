/*
 * Passes the stored callback to zzm's getAppInstanceId when zza runs. The zzb override gives that
 * same callback null through its zza.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbh extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzbh(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.getAppInstanceId(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
