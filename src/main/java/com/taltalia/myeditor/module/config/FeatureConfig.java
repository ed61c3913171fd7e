/*
 * Keeps feature settings in static int fields and exposes them through static getters; most
 * boolean getters treat 1 as on and any other value as off. Only code in this package can assign
 * the package-private fields, while any code can write the public ones. Three getters invert the
 * test and report true for 0, and isPremiumAvailable also checks the build type.
 */
package com.taltalia.myeditor.module.config;

import com.taltalia.myeditor.module.iap.business.home.VipSignHelper;
import com.galtafen.framework.VersionInfo;

/**
 * feature config
 */
public class FeatureConfig {

    /**
     * With the default 0, isAutoPlayDisabled reports true.
     */
    static int autoPlayFlag = 0;
    static int debugMenuEnabled = 0;

    static int bannerEnabled = 0;
    /** 1 shows the subscription management entry on the domestic VIP page. */
    static int vipManageEnabled = 0;
    static int interstitialEnabled = 0;
    static int rewardEnabled = 0;
    static int adCooldown = 0;

    static int premiumTier = 0;
    static int newUserFlow = 0;

    static int previewQuality = 2;
    static int exportQuality = 2;
    static int maxTracks = 4;
    static int cacheLimit = 0;

    public static int requestTimeoutMs = 1000;
    static int maxRetries = 0;

    public static int maxUploadSize = 0;
    public static int sessionTimeout = 0;

    /**
     * Starts at 1, unlike most fields here, so getStartupMode reports 1 until the field is
     * reassigned.
     */
    static int startupMode = 1;
    static int launchCount = 0;
    public static int minFrameRate = 0;
    public static int frameRateStep = 1;

    static int splashEnabled = 0;
    public static int guideEnabled = 0;
    static int thumbnailSize = 0;

    public static int cloudSyncEnabled = 0;
    static int offlineModeEnabled = 0;
    static int watermarkHidden = 0;

    public static int batchSize = 3;
    static int sampleRate = 0;
    static int retryLimit = 0;

    static int themeId = 0;
    static int colorPalette = 0;
    static int fontCacheSize = 0;
    public static int crashReportFlag = 0;
    static int analyticsEnabled = 0;
    static int pollIntervalMs = 0;

    /**
     * Returns the constant 1, regardless of any field.
     */
    public static int getDefaultValue() {
        return 1;
    }

    /**
     * Internal builds always get false; otherwise this is true only when premiumTier is exactly 2,
     * so the default 0 and the value 1 both mean unavailable.
     */
    public static boolean isPremiumAvailable() {
        if (VersionInfo.getInstance().isInternalBuild()) {
            return false;
        }
        return premiumTier == 2;
    }

    public static int getStartupMode() {
        return startupMode;
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public static boolean isSplashEnabled() {
        return splashEnabled == 1;
    }

    public static int getPreviewQuality() {
        return previewQuality;
    }

    public static int getExportQuality() {
        return exportQuality;
    }

    public static int getMaxTracks() {
        return maxTracks;
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled == 1;
    }

    public static boolean isVipManageEnabled() {
        return vipManageEnabled == 1;
    }

    public static boolean isInterstitialEnabled() {
        return interstitialEnabled == 1;
    }

    public static boolean isRewardEnabled() {
        return rewardEnabled == 1;
    }

    public static boolean isNewUserFlow() {
        return newUserFlow == 1;
    }

    /**
     * True when the flag is 0, so the default reports the watermark as hidden; setting the flag to
     * 1 makes this false.
     */
    public static boolean isWatermarkHidden() {
        return watermarkHidden == 0;
    }

    public static int getAdCooldown() {
        return adCooldown;
    }

    public static boolean isCloudSyncEnabled() {
        return cloudSyncEnabled == 1;
    }

    public static boolean isOfflineModeEnabled() {
        return offlineModeEnabled == 1;
    }

    public static boolean isDebugMenuEnabled() {
        return debugMenuEnabled == 1;
    }

    /**
     * Fixed false; no field backs it.
     */
    public static boolean isLegacyModeActive() {
        return false;
    }

    /**
     * Maps themeId 1 to 3 to the normal 30, 92 and 365 day constants and 4 to the 92 day
     * subscription constant; 0, negatives and anything above 4 fall through to the 30 day
     * subscription constant.
     */
    public static String getThemeName() {
        switch (themeId) {
            case 1:
                return VipSignHelper.NormalVipDays.normal30Days;
            case 2:
                return VipSignHelper.NormalVipDays.normal92Days;
            case 3:
                return VipSignHelper.NormalVipDays.normal365Days;
            case 4:
                return VipSignHelper.SubscriptionVipDays.subscription92Days;
        }
        return VipSignHelper.SubscriptionVipDays.subscription30Days;
    }

    public static boolean isAutoPlayDisabled() {
        return autoPlayFlag == 0;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled == 1;
    }

    public static int getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * True for the default 0, and false once crashReportFlag holds any nonzero value.
     */
    public static boolean isCrashReportingDisabled() {
        return crashReportFlag == 0;
    }

    public static boolean isGuideEnabled() {
        return guideEnabled == 1;
    }
}
