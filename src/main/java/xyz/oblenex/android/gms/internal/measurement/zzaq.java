/*
 * Takes nothing beyond the service and, when zza runs, calls zzm's resetAnalyticsData with the
 * inherited zza field.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzaq extends zzag.zzb {
    private final zzag zzc;

    zzaq(zzag service) {
        service.super();
        this.zzc = service;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzc.zzm.resetAnalyticsData(this.zza);
    }
}
