/*
 * Sets or clears measurement on zzm depending on whether a Boolean was supplied.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzap extends zzag.zzb {
    private final Boolean zzc;
    private final zzag zzd;

    zzap(zzag service, Boolean enabled) {
        service.super();
        this.zzd = service;
        this.zzc = enabled;
    }

    @Override
    final void zza() throws RemoteException {
        // A null Boolean selects the clear call; for example, Boolean.TRUE unboxes into
        // setMeasurementEnabled(true, zza).
        if (this.zzc != null) {
            this.zzd.zzm.setMeasurementEnabled(this.zzc.booleanValue(), this.zza);
        } else {
            this.zzd.zzm.clearMeasurementEnabled(this.zza);
        }
    }
}
