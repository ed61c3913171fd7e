package com.taltalia.mobile.platform.viva_setting;

/**
 * Media-source (attribution) values from the developer settings. An empty field means "not
 * set": the attribution code then uses what the SDKs and the server report.
 */
public class TestMediaSource {
    /**
     * "turn-off", "organic", "FaceBook", "DouYin", "KuaiShou", "Tiktok", "UAC", "Firebase" or
     * "LME"; see AttributionManager.
     */
    public String type;
    public String vcmId;
    public String tikTok;
    public String adid;
    public String gpRefer;
    public String facebookDefferDeepLink;
}
