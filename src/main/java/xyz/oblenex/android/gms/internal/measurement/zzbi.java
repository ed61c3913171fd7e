/*
 * Passes a Bundle to zzm's setDefaultEventParameters when zza runs; no callback or inherited field
 * travels with it.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzbi extends zzag.zzb {
    private final Bundle zzc;
    private final zzag zzd;

    zzbi(zzag service, Bundle params) {
        service.super();
        this.zzd = service;
        this.zzc = params;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setDefaultEventParameters(this.zzc);
    }
}
