/*
 * Passes the stored callback to zzm's getCurrentScreenClass when zza runs. The zzb override
 * instead gives that callback null through its zza.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbb extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzbb(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.getCurrentScreenClass(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
