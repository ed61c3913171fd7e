/*
 * Adds the given zzag.zzd listener through zzm's registerOnMeasurementEventListener when zza runs;
 * zzbk performs the matching removal.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbl extends zzag.zzb {
    private final zzag.zzd zzc;
    private final zzag zzd;

    zzbl(zzag service, zzag.zzd listener) {
        service.super();
        this.zzd = service;
        this.zzc = listener;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.registerOnMeasurementEventListener(this.zzc);
    }
}
