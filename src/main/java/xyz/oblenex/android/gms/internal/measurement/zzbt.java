/*
 * Reports an Activity stop to zzm's onActivityStopped, sending the wrapped Activity and the
 * inherited zzb field.
 */
package xyz.oblenex.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class zzbt extends zzag.zzb {
    private final Activity zzc;
    private final zzag.zzc zzd;

    zzbt(zzag.zzc dispatcher, Activity activity) {
        // Reaching the outer zzag through the dispatcher's this$0 binds this inner-class instance.
        dispatcher.this$0.super();
        this.zzd = dispatcher;
        this.zzc = activity;
    }

    @Override
    final void zza() throws RemoteException {
        this.zzd.this$0.zzm.onActivityStopped(ObjectWrapper.wrap(this.zzc), this.zzb);
    }
}
