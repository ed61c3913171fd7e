package com.taltalia.myeditor.module.iap.guide;

import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

/**
 * Whether the VIP guide may be shown: the guide is switched on, the user is not VIP, and the guide
 * has not been requested before (it is offered once).
 */
public final class VipGuideStrategy {

    private static final String KEY_REQUESTED = "vip_guide_requested";

    private VipGuideStrategy() {
    }

    public static boolean shouldShowGuide() {
        return FeatureConfig.isGuideEnabled()
                && !IapServiceHolder.getAssetsService().isVip()
                && !IapPreferences.getInstance().getBoolean(KEY_REQUESTED, false);
    }

    public static void markGuideRequested() {
        IapPreferences.getInstance().setBoolean(KEY_REQUESTED, true);
    }
}
