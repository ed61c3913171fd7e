/*
 * Runnable that replays a deferred call on a zzhb. It first hands the stored zzac to zzhb.zza,
 * then passes that zzac with the stored int, long and flag to zzhb.access$13100, with a literal
 * false in the fifth position.
 */
package xyz.oblenex.android.gms.measurement.internal;

final class zzhz implements Runnable {
    private final zzhb zze;
    private final int zzb;
    private final long zzc;
    private final boolean zzd;
    private final zzac zza;

    zzhz(zzhb owner, zzac event, int eventType, long timestamp, boolean dispatchImmediately) {
        this.zze = owner;
        this.zza = event;
        this.zzb = eventType;
        this.zzc = timestamp;
        this.zzd = dispatchImmediately;
    }

    @Override
    public final void run() {
        this.zze.zza(this.zza);
        zzhb.access$13100(this.zze, this.zza, this.zzb, this.zzc, false, this.zzd);
    }
}
