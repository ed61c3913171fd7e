package com.taltalia.myeditor.module.iap.business.pricing;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the IAP module's remote switches (e.g. "Export_Ads_Range") from remote config; a key that
 * is not set gives "".
 */
public class PriceFormatter {

    public String getRemoteValue(String key) {
        try {
            String value = FirebaseRemoteConfig.getInstance().getString(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
