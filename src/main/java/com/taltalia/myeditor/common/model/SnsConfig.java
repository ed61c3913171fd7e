/*
 * Holds switchable flags for community, message-tab and video features, each starting from a fixed
 * default, and combines some of them with build-wide flags from VersionInfo. Login support is
 * granted by the build flag alone, or else follows community support. Community support needs both
 * a community build and the community feature switch. The setters only change this object's
 * fields.
 */
package com.taltalia.myeditor.common.model;

import com.galtafen.framework.VersionInfo;

public class SnsConfig {
    private boolean isCommunityFeatureEnable = true;
    private boolean isExploreVideoEnable = true;
    private boolean isHalfCommEnable = false;
    private boolean isHotVideoEnable = true;
    private boolean isLBSVideoEnable = false;
    private boolean isMessageTabEnable = false;
    private boolean isMinComunityEnable = false;

    /**
     * Example: on a non-community build without the always-supported flag, this returns false,
     * even when the community switch is true.
     */
    public boolean isLoginSupport() {
        if (VersionInfo.getInstance().isLoginAlwaysSupported()) {
            return true;
        }
        return isCommunitySupport();
    }

    public void setCommunityFeatureEnable(boolean featureEnable) {
        isCommunityFeatureEnable = featureEnable;
    }

    public void setHotVideoEnable(boolean hotVideoEnable) {
        isHotVideoEnable = hotVideoEnable;
    }

    public boolean isHotVideoEnable() {
        return isHotVideoEnable;
    }

    public void setMinCommunityEnable(boolean minCommunityEnable) {
        isMinComunityEnable = minCommunityEnable;
    }

    public void setExploreVideoEnable(boolean exploreVideoEnable) {
        isExploreVideoEnable = exploreVideoEnable;
    }

    public boolean isExploreVideoEnable() {
        return isExploreVideoEnable;
    }

    public void setLBSVideoEnable(boolean LBSVideoEnable) {
        isLBSVideoEnable = LBSVideoEnable;
    }

    public boolean isLBSVideoEnable() {
        return isLBSVideoEnable;
    }

    public void setMessageTabEnable(boolean messageTabEnable) {
        isMessageTabEnable = messageTabEnable;
    }

    public boolean isMessageTabSupport() {
        return isMessageTabEnable;
    }

    public void setHalfCommEnable(boolean halfCommEnable) {
        isHalfCommEnable = halfCommEnable;
    }

    public boolean isHalfCommSupport() {
        return isHalfCommEnable;
    }

    /**
     * Returns the raw switch, unlike isCommunitySupport, which also requires a community build.
     */
    public boolean isOpenCommunityEnabled() {
        return this.isCommunityFeatureEnable;
    }

    public boolean isCommunitySupport() {
        // The switch is consulted only on community builds; other builds always report no
        // community support.
        if (VersionInfo.getInstance().isCommunityBuild()) {
            return this.isCommunityFeatureEnable;
        }
        return false;
    }
}
