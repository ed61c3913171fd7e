/*
 * Sends a parameter Bundle to zzm's performAction together with the stored callback and the
 * inherited zza field. Its zzb override gives that callback null instead.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzbc extends zzag.zzb {
    private final zzt zzd;
    private final Bundle zzc;
    private final zzag zze;

    zzbc(zzag service, Bundle params, zzt callback) {
        service.super();
        this.zze = service;
        this.zzc = params;
        this.zzd = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zze.zzm.performAction(this.zzc, this.zzd, this.zza);
    }

    @Override
    protected final void zzb() {
        this.zzd.zza(null);
    }
}
