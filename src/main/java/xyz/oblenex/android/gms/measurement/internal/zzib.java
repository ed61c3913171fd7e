/*
 * Runnable that stores a flag, a Uri and two strings along with a zzhy. When run, it passes all
 * four unchanged and in the same order to zzhy.zza.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.net.Uri;

final class zzib implements Runnable {
    private final zzhy zze;
    private final boolean zza;
    private final Uri zzb;
    private final String zzc;
    private final String zzd;

    zzib(zzhy handler, boolean isDeepLink, Uri uri, String source, String referrer) {
        this.zze = handler;
        this.zza = isDeepLink;
        this.zzb = uri;
        this.zzc = source;
        this.zzd = referrer;
    }

    @Override
    public final void run() {
        zze.zza(zza, zzb, zzc, zzd);
    }
}
