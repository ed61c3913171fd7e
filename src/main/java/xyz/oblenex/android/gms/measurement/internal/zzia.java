/*
 * Contract of overloaded zza, zzb and zzc operations over origin and name string pairs, Bundles,
 * zzgw and zzgz listeners, and int and long values. It declares no behaviour of its own, so each
 * implementer decides what the calls do.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzia {
    Object zza(int type);

    String zza();

    List<Bundle> zza(String origin, String name);

    Map<String, Object> zza(String origin, String name, boolean include);

    void zza(Bundle bundle);

    void zza(String value);

    void zza(String origin, String name, Bundle bundle);

    void zza(String origin, String name, Bundle bundle, long timestamp);

    void zza(zzgw listener);

    void zza(zzgz listener);

    String zzb();

    void zzb(String value);

    void zzb(String origin, String name, Bundle bundle);

    void zzb(zzgz listener);

    int zzc(String value);

    String zzc();

    String zzd();

    long zze();
}
