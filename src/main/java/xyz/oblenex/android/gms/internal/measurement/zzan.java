/*
 * Forwards a single user id string, together with the inherited zza field, to zzm's setUserId when
 * zza runs.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzan extends zzag.zzb {
    private final zzag zzd;
    private final String zzc;

    zzan(zzag service, String userId) {
        service.super();
        this.zzd = service;
        this.zzc = userId;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setUserId(this.zzc, this.zza);
    }
}
