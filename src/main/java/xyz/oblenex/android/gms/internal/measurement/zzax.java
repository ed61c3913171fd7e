/*
 * Asks zzm's getGmpAppId for its answer through the stored callback when zza runs. The zzb
 * override instead calls that callback's zza with null.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzax extends zzag.zzb {
    private final zzt zzc;
    private final zzag zzd;

    zzax(zzag service, zzt callback) {
        service.super();
        this.zzd = service;
        this.zzc = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.getGmpAppId(this.zzc);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
