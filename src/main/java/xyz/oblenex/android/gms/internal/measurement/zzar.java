/*
 * Passes a consent Bundle and the inherited zza field to zzm's setConsentThirdParty when zza runs;
 * no callback is involved.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzar extends zzag.zzb {
    private final Bundle zzc;
    private final zzag zzd;

    zzar(zzag service, Bundle consent) {
        service.super();
        this.zzd = service;
        this.zzc = consent;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setConsentThirdParty(this.zzc, this.zza);
    }
}
