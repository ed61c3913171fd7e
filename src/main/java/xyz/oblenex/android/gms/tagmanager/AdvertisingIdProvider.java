/*
 * Declares one hook that supplies advertising ID info as the Play services client's Info type.
 */
package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdProvider {
    AdvertisingIdClient.Info getAdvertisingIdInfo();
}
