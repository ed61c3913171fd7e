package com.taltalia.myeditor.app.switcher;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The server's master switch for the purchase/operation features ("switch on" unless the server
 * turned it off).
 */
public class AppSwitchManager {

    private static final String KEY = "key_app_switch_on";
    private static final AppSwitchManager INSTANCE = new AppSwitchManager();

    public static AppSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchOn() {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY, true);
    }

    public void setSwitchOn(boolean on) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY, on);
    }
}
