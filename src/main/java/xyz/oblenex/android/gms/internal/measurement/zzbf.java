/*
 * Installs the given zzag.zza object on zzm through setEventInterceptor when zza runs; the object
 * is passed as is, null included.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbf extends zzag.zzb {
    private final zzag.zza zzc;
    private final zzag zzd;

    zzbf(zzag service, zzag.zza interceptor) {
        service.super();
        this.zzd = service;
        this.zzc = interceptor;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.zzm.setEventInterceptor(this.zzc);
    }
}
