/*
 * Names the VIP subscription plans by id: the two gold plans carry their own "vip.gold" ids, while
 * each platinum plan reuses the id of the same-named IapProductType constant, so both enums name
 * one plan by one string.
 */
package com.taltalia.myeditor.module.iap.business.product;

/**
 * The VIP subscription products; ProductSkuMap maps each id to its store SKUs.
 */
public enum VipProduct {
    GOLD_MONTHLY("vip.gold.monthly"),
    GOLD_YEARLY("vip.gold.yearly"),
    PLATINUM_WEEKLY(IapProductType.PLATINUM_WEEKLY.getId()),
    PLATINUM_MONTHLY(IapProductType.PLATINUM_MONTHLY.getId()),
    PLATINUM_QUARTERLY(IapProductType.PLATINUM_QUARTERLY.getId()),
    PLATINUM_HALF_YEARLY(IapProductType.PLATINUM_HALF_YEARLY.getId()),
    PLATINUM_YEARLY(IapProductType.PLATINUM_YEARLY.getId());

    private final String id;

    VipProduct(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
