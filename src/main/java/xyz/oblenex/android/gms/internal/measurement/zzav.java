/*
 * Passes an ad unit id and the inherited zzb field to zzm's beginAdUnitExposure when zza runs;
 * zzau makes the matching end call.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzav extends zzag.zzb {
    private final String zzc;
    private final zzag zzd;

    zzav(zzag service, String adUnitId) {
        service.super();
        this.zzd = service;
        this.zzc = adUnitId;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.beginAdUnitExposure(this.zzc, this.zzb);
    }
}
