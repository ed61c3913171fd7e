package com.taltalia.myeditor.module.iap;

/**
 * 等级名称
 */
public class IapLevelNames {

    /**
     * Always the fixed lowercase string "platinum".
     */
    public static String getPlatinumName() {
        return "platinum";
    }

    /** The level a purchase page opens on when the caller names none (the only level, platinum). */
    public static String getDefaultLevel() {
        return getPlatinumName();
    }
}
