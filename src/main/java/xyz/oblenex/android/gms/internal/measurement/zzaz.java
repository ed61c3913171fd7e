/*
 * Hands the stored callback to zzm's generateEventId when zza runs. On the zzb path the callback
 * still gets a call, with null, through its zza.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzaz extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzaz(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.generateEventId(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
