/*
 * Calls zzm's getTestFlag with the stored callback and int flag when zza runs. The int is passed
 * without checking, and the zzb override hands the callback null.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

final class zzbg extends zzag.zzb {
    private final zzt zzc;
    private final int zzd;
    private final zzag zze;

    zzbg(zzag service, zzt callback, int flag) {
        service.super();
        this.zze = service;
        this.zzc = callback;
        this.zzd = flag;
    }

    @Override
    final void zza() throws RemoteException {
        this.zze.zzm.getTestFlag(this.zzc, this.zzd);
    }

    @Override
    protected final void zzb() {
        this.zzc.zza(null);
    }
}
