package com.taltalia.myeditor.module.iap;

/**
 * The entry to the user's assets (what is owned, VIP, permanent) under the name the pages and the
 * editor use; the same provider IapServiceHolder gives (LocalInventory).
 */
public final class WarehouseServiceMgr {

    private WarehouseServiceMgr() {
    }

    public static AssetsService getAssetsService() {
        return IapServiceHolder.getAssetsService();
    }
}
