package com.taltalia.myeditor.module.iap.utils;

/**
 * Sku ids of the server-side (domestic) goods: a kind and a duration in days joined by '#',
 * for example "vip_subscription#30".
 */
public final class SkuIdUtils {

    private SkuIdUtils() {
    }

    public static String buildSkuId(String kind, int days) {
        return kind + "#" + days;
    }
}
