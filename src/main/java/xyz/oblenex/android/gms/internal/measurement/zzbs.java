/*
 * Reports an Activity's instance-state save to zzm's onActivitySaveInstanceState, sending the
 * wrapped Activity, the stored callback and the inherited zzb field.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class zzbs extends zzag.zzb {
    private final Activity zzc;
    private final zzt zzd;
    private final zzag.zzc zze;

    zzbs(zzag.zzc dispatcher, Activity activity, zzt callback) {
        // The enclosing zzag for the inner base class is taken from the dispatcher's this$0.
        dispatcher.this$0.super();
        this.zze = dispatcher;
        this.zzc = activity;
        this.zzd = callback;
    }

    @Override
    final void zza() throws RemoteException {
        this.zze.this$0.zzm.onActivitySaveInstanceState(ObjectWrapper.wrap(this.zzc), this.zzd, this.zzb);
    }
}
