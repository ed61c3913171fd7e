/*
 * Carries an Activity and two screen strings to zzm's setCurrentScreen when zza runs.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class zzam extends zzag.zzb {
    private final Activity zzc;
    private final zzag zzf;
    private final String zze;
    private final String zzd;

    zzam(zzag service, Activity activity, String screenName, String screenClass) {
        service.super();
        this.zzf = service;
        this.zzc = activity;
        this.zzd = screenName;
        this.zze = screenClass;
    }

    @Override
    final void zza() throws RemoteException {
        // The Activity is wrapped with ObjectWrapper before crossing the interface, and the
        // inherited zza field goes along as the last argument.
        this.zzf.zzm.setCurrentScreen(ObjectWrapper.wrap(this.zzc), this.zzd, this.zze, this.zza);
    }
}
