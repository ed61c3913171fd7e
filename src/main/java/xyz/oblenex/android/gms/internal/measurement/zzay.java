/*
 * Forwards the stored callback to zzm's getCurrentScreenName when zza runs. The zzb override
 * passes null to the same callback's zza instead.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzay extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzay(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.getCurrentScreenName(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
