package com.taltalia.myeditor.module.iap;

/**
 * The purchase module's services (template locks, VIP icons, purchase checks, events) under the
 * name some callers use; they are IapManager3's.
 */
public final class IapManager {

    private IapManager() {
    }

    public static IapManager3 getInstance() {
        return IapManager3.getInstance();
    }
}
