/*
 * Holds an origin, a name and a Bundle, and when zza runs passes all three unchanged to zzm's
 * clearConditionalUserProperty; nothing is handed back to the caller.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class zzal extends zzag.zzb {
    private final Bundle zze;
    private final zzag zzf;
    private final String zzd;
    private final String zzc;

    zzal(zzag service, String origin, String name, Bundle params) {
        service.super();
        this.zzf = service;
        this.zzc = origin;
        this.zzd = name;
        this.zze = params;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzf.zzm.clearConditionalUserProperty(this.zzc, this.zzd, this.zze);
    }
}
