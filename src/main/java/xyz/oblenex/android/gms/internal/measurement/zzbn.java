/*
 * Logs one event through zzm's logEvent with an origin, a name, a Bundle and two booleans,
 * choosing the final long argument at run time.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzbn extends zzag.zzb {
    private final boolean zzg;
    private final boolean zzh;
    private final String zzd;
    private final zzag zzi;
    private final Bundle zzf;
    private final String zze;
    private final Long zzc;

    zzbn(zzag service, Long timestamp, String origin, String name, Bundle params, boolean authenticated, boolean inner) {
        service.super();
        this.zzi = service;
        this.zzc = timestamp;
        this.zzd = origin;
        this.zze = name;
        this.zzf = params;
        this.zzg = authenticated;
        this.zzh = inner;
    }

    @Override
    final void zza() throws RemoteException {
        long currentTime;
        // A null timestamp falls back to the inherited zza value. For example, passing 1500L sends
        // 1500, while passing null sends whatever zza holds when this method runs.
        if (this.zzc == null) {
            currentTime = this.zza;
        } else {
            currentTime = this.zzc.longValue();
        }
        this.zzi.zzm.logEvent(this.zzd, this.zze, this.zzf, this.zzg, this.zzh, currentTime);
    }
}
