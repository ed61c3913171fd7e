/*
 * Sets one user property on zzm from an origin, a name, a value of any type and a boolean.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class zzbm extends zzag.zzb {
    private final boolean zzf;
    private final String zzd;
    private final zzag zzg;
    private final String zzc;
    private final Object zze;

    zzbm(zzag service, String origin, String name, Object value, boolean authenticated) {
        service.super();
        this.zzg = service;
        this.zzc = origin;
        this.zzd = name;
        this.zze = value;
        this.zzf = authenticated;
    }

    @Override
    final void zza() throws RemoteException {
        // Because the value is a plain Object, ObjectWrapper wraps it to cross the interface, and
        // the inherited zza field goes last.
        this.zzg.zzm.setUserProperty(this.zzc, this.zzd, ObjectWrapper.wrap(this.zze), this.zzf, this.zza);
    }
}
