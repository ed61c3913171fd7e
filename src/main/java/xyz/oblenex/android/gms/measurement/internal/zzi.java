/*
 * Runnable that captures a zzw listener, two strings and a flag. When run, it forwards them
 * unchanged and in that order to zza on the object returned by the service's zza.zzv().
 */
package xyz.oblenex.android.gms.measurement.internal;

import xyz.oblenex.android.gms.internal.measurement.zzw;

final class zzi implements Runnable {
    private final String zzb;
    private final boolean zzd;
    private final String zzc;
    private final AppMeasurementDynamiteService zze;
    private final zzw zza;

    zzi(AppMeasurementDynamiteService service, zzw listener, String name, String value, boolean isInternal) {
        this.zze = service;
        this.zza = listener;
        this.zzb = name;
        this.zzc = value;
        this.zzd = isInternal;
    }

    @Override
    public final void run() {
        this.zze.zza.zzv().zza(this.zza, this.zzb, this.zzc, this.zzd);
    }
}
