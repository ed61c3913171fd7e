package com.taltalia.myeditor.module.iap.utils;

/**
 * Product ids of the server-side (domestic) goods: the goods id and its valid time (days) joined
 * by '#', the same form as SkuIdUtils.
 */
public final class ProductIdUtils {

    private ProductIdUtils() {
    }

    public static String buildProductId(String goodsId, int validTime) {
        return SkuIdUtils.buildSkuId(goodsId, validTime);
    }
}
