/*
 * Removes the given zzag.zzd listener through zzm's unregisterOnMeasurementEventListener when zza
 * runs; zzbl performs the matching registration.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbk extends zzag.zzb {
    private final zzag.zzd zzc;
    private final zzag zzd;

    zzbk(zzag service, zzag.zzd listener) {
        service.super();
        this.zzd = service;
        this.zzc = listener;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.unregisterOnMeasurementEventListener(this.zzc);
    }
}
