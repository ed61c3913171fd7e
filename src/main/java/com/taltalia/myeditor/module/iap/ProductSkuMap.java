/*
 * Static lookup from a VIP product ID to the store SKUs that belong to it, filled once in a static
 * block with seven products that each map to a single SKU.
 */
package com.taltalia.myeditor.module.iap;

import com.taltalia.myeditor.module.iap.business.product.VipProduct;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品SKU映射表
 */
public class ProductSkuMap {
    private static final Map<String, List<String>> skuMap;

    static {
        // An initial capacity of 7 matches the seven entries put below.
        skuMap = new HashMap<>(7);
        skuMap.put(VipProduct.GOLD_MONTHLY.getId(), Arrays.asList("video_premium_gold_month"));
        skuMap.put(VipProduct.GOLD_YEARLY.getId(), Arrays.asList("video_premium_gold_year"));
        skuMap.put(VipProduct.PLATINUM_WEEKLY.getId(), Arrays.asList("video_premium_week"));
        skuMap.put(VipProduct.PLATINUM_MONTHLY.getId(), Arrays.asList("video_premium_month"));
        skuMap.put(VipProduct.PLATINUM_YEARLY.getId(), Arrays.asList("video_premium_year"));
        skuMap.put(VipProduct.PLATINUM_HALF_YEARLY.getId(), Arrays.asList("video_premium_halfyearly"));
        skuMap.put(VipProduct.PLATINUM_QUARTERLY.getId(), Arrays.asList("video_premium_quarterly"));
    }

    /**
     * Returns null for a product ID that was never registered. The lists come from Arrays.asList,
     * so they are fixed-size.
     */
    static List<String> getSkus(String productId) {
        return skuMap.get(productId);
    }
}
