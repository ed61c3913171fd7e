/*
 * Passes a consent Bundle, plus the inherited zza field, to zzm's setConsent when zza runs; the
 * Bundle is sent as given.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzao extends zzag.zzb {
    private final Bundle zzc;
    private final zzag zzd;

    zzao(zzag service, Bundle consent) {
        service.super();
        this.zzd = service;
        this.zzc = consent;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setConsent(this.zzc, this.zza);
    }
}
