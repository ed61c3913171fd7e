/*
 * Sends one long value unchanged to zzm's setSessionTimeoutDuration when zza runs; the value is
 * not range-checked here.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzat extends zzag.zzb {
    private final zzag zzd;
    private final long zzc;

    zzat(zzag service, long sessionTimeout) {
        service.super();
        this.zzd = service;
        this.zzc = sessionTimeout;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setSessionTimeoutDuration(this.zzc);
    }
}
