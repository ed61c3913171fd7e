package com.taltalia.myeditor.module.config;

import com.taltalia.myeditor.module.iap.IapManager2;

/**
 * App-level switches the premium pages read: the watermark flag of the feature configuration, and
 * whether the "change membership" (upgrade) entry is offered, which the host decides.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean isWatermarkHidden() {
        return FeatureConfig.isWatermarkHidden();
    }

    public static boolean isVipChangeEntryEnabled() {
        return IapManager2.getInstance().isUpgradeAvailable();
    }
}
