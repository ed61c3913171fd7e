package com.taltalia.myeditor.module.iap;

public class IapServiceHolder {

    /**
     * Every call resolves to LocalInventory.getInstance(), so all asset checks go through that one
     * provider.
     */
    public static AssetsService getAssetsService() {
        return LocalInventory.getInstance();
    }

    /** The same provider under the editor's name (IapServiceHolder.getInstance().isPurchased(id)). */
    public static AssetsService getInstance() {
        return getAssetsService();
    }

    /** The same provider under the sound panel's name (IapServiceHolder.getService().isUnlocked(id)). */
    public static AssetsService getService() {
        return getAssetsService();
    }
}
