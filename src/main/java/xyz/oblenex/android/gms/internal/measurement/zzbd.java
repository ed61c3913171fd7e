package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class zzbd extends zzag.zzb {
    private final zzag zzh;
    private final Object zzg;
    private final Object zzf;
    private final Object zze;
    private final int zzc;
    private final String zzd;

    // Only the message and the first object are kept; the level is fixed and the other arguments are ignored.
    zzbd(zzag service, boolean flag, int level, String message, Object primary, Object secondary, Object tertiary) {
        // Built through super(false) instead of the no-argument form that every other task here
        // uses.
        service.super(false);
        this.zzh = service;
        this.zzc = 5;
        this.zzd = message;
        this.zze = primary;
        this.zzf = null;
        this.zzg = null;
    }

    @Override
    final void zza() throws RemoteException {
        // zzf and zzg are always null, so the last two wrap calls always receive null.
        this.zzh.zzm.logHealthData(this.zzc, this.zzd, ObjectWrapper.wrap(this.zze), ObjectWrapper.wrap(this.zzf), ObjectWrapper.wrap(this.zzg));
    }
}
