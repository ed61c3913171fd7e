package com.taltalia.myeditor.app.config;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Push switches from the remote app config: whether push is allowed on this install and the
 * average launch time (seconds) from which push is turned off on slow devices.
 */
public class PushConfigManager {

    private static final String KEY_PUSH_ALLOWED = "key_push_config_allowed";
    private static final String KEY_FORBIDDEN_START_TIME = "key_push_config_forbidden_start_time";

    private static final PushConfigManager INSTANCE = new PushConfigManager();

    public static PushConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushAllowed() {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_PUSH_ALLOWED, true);
    }

    public void setPushAllowed(boolean allowed) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_PUSH_ALLOWED, allowed);
    }

    /**
     * 0 when not configured (the checker then uses its own default).
     */
    public int getForbiddenStartTime() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_FORBIDDEN_START_TIME, 0);
    }

    public void setForbiddenStartTime(int seconds) {
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_FORBIDDEN_START_TIME, seconds);
    }
}
