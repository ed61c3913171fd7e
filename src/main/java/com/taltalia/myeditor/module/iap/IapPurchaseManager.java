package com.taltalia.myeditor.module.iap;

/**
 * The purchase entry points (purchaseByIds, refreshPurchaseState, refreshGoodsInfo) under the name
 * the coin shop uses; they are IapManager3's.
 */
public final class IapPurchaseManager {

    private IapPurchaseManager() {
    }

    public static IapManager3 getInstance() {
        return IapManager3.getInstance();
    }
}
