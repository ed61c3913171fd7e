package com.taltalia.myeditor.module.iap;

/**
 * Hands out what the purchase module offers to the rest of the app (IapManager3: goods,
 * purchases, VIP texts and icons).
 */
public final class ModuleIapOutputHelper {

    private ModuleIapOutputHelper() {
    }

    public static IapManager3 getInstance() {
        return IapManager3.getInstance();
    }
}
