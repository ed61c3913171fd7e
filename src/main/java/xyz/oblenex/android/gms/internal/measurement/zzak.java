/*
 * Wraps a getConditionalUserProperties request on zzm with its origin, name and callback. Its zza
 * forwards all three, and its zzb hands the callback null.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzak extends zzag.zzb {
    private final zzt zze;
    private final String zzd;
    private final zzag zzf;
    private final String zzc;

    zzak(zzag service, String origin, String name, zzt callback) {
        // zzag.zzb is an inner class of zzag, so the service must supply the enclosing instance
        // for this object.
        service.super();
        this.zzf = service;
        this.zzc = origin;
        this.zzd = name;
        this.zze = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzf.zzm.getConditionalUserProperties(this.zzc, this.zzd, this.zze);
    }

    @Override
    protected final void zzb() {
        this.zze.zza(null);
    }
}
