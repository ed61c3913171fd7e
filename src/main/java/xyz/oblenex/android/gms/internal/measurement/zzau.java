/*
 * Passes an ad unit id and the inherited zzb field to zzm's endAdUnitExposure when zza runs; zzav
 * makes the matching begin call.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzau extends zzag.zzb {
    private final String zzc;
    private final zzag zzd;

    zzau(zzag service, String adUnitId) {
        service.super();
        this.zzd = service;
        this.zzc = adUnitId;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.endAdUnitExposure(this.zzc, this.zzb);
    }
}
