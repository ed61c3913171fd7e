package com.taltalia.myeditor.module.iap.business.goods;

import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.VipProduct;

/**
 * The VIP goods groups (gold and platinum periods, the permanent packs) by the ids the goods
 * group manager and the assets service know them under.
 */
public enum VipGoodsType {
    GOLD_MONTHLY(VipProduct.GOLD_MONTHLY.getId()),
    GOLD_YEARLY(VipProduct.GOLD_YEARLY.getId()),
    PLATINUM_WEEKLY(VipProduct.PLATINUM_WEEKLY.getId()),
    PLATINUM_MONTHLY(VipProduct.PLATINUM_MONTHLY.getId()),
    PLATINUM_QUARTERLY(VipProduct.PLATINUM_QUARTERLY.getId()),
    PLATINUM_HALF_YEARLY(VipProduct.PLATINUM_HALF_YEARLY.getId()),
    PLATINUM_YEARLY(VipProduct.PLATINUM_YEARLY.getId()),
    PERMANENT_PACKAGE(IapProductType.PERMANENT_PACKAGE.getId()),
    PERMANENT_PACKAGE_NEW(IapProductType.PERMANENT_PACKAGE_NEW.getId());

    private final String id;

    VipGoodsType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
