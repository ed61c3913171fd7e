package com.taltalia.myeditor.module.iap;

public class IapServiceHolder {

    /**
     * Every call resolves to LocalInventory.getInstance(), so all asset checks go through that one
     * provider.
     */
    public static AssetsService getAssetsService() {
        return LocalInventory.getInstance();
    }
}
