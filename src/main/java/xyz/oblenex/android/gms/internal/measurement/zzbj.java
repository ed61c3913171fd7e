/*
 * Sends one primitive boolean to zzm's setDataCollectionEnabled when zza runs, so null is not
 * possible here.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbj extends zzag.zzb {
    private final boolean zzc;
    private final zzag zzd;

    zzbj(zzag service, boolean enabled) {
        service.super();
        this.zzd = service;
        this.zzc = enabled;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setDataCollectionEnabled(this.zzc);
    }
}
