package com.taltalia.myeditor.module.iap;

/**
 * Hands out the module's host input, which IapManager2 implements over the installed AppCallback.
 */
public final class ModuleIapInputHelper {

    private ModuleIapInputHelper() {
    }

    public static ModuleIapInput getInstance() {
        return IapManager2.getInstance();
    }
}
