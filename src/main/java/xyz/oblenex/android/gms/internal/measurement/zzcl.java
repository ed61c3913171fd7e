/*
 * Fills a table indexed by operation id minus one with labels 1 to 7, in the order zzcc uses. Each
 * store catches NoSuchFieldError on its own, so a missing id leaves a 0 slot while the other ids
 * are still filled.
 */
package xyz.oblenex.android.gms.internal.measurement;

// Maps zzhy.zze operation ids to switch cases
final class zzcl {
    static final int[] zza = new int[zzhy.zze.zza().length];

    static {
        try {
            zza[zzhy.zze.zzd - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zze - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zzc - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zzf - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zzg - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zza - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            zza[zzhy.zze.zzb - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
