package xyz.oblenex.android.gms.tagmanager;

import xyz.oblenex.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Supplies advertising identifier info from AdvertisingIdClient.
 */
public interface AdvertisingIdProvider {
    AdvertisingIdClient.Info getAdvertisingIdInfo();
}
