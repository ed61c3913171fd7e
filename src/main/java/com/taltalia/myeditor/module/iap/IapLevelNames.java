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
}
