package com.taltalia.mobile.platform.viva_setting;

/**
 * The developer ("advanced") settings of the app. A fresh model means production server, logger
 * off, no country override and no media-source test values.
 */
public class VivaSettingModel {
    public ServerType mServerType = ServerType.Production;
    public boolean mLoggerEnable;
    public String vivaCountryCode;
    public TestMediaSource mediaSource = new TestMediaSource();
}
