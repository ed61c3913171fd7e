/*
 * Decides whether playback should be silent, from three sources in priority order: an explicit
 * user choice held in memory, a connected headset, and the stored app setting. setSilentModeByUser
 * sets the user choice. resetExpiredUserSetting clears it once the time stored by
 * recordUserSettingTime is over thirty minutes old, so expiry depends on callers recording that
 * time when they set the choice.
 */
package com.taltalia.myeditor.audio;

import android.content.Context;
import android.media.AudioManager;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.LogUtils;

public class SilentModeManager {
    private static final String TAG = "a";
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SilentModeManager instance;
    /**
     * Null means no user choice; true or false overrides every other check in isSilentMode.
     */
    private Boolean silentModeByUser;
    private long lastUserSettingTime;

    private SilentModeManager() {
    }

    public static SilentModeManager getInstance() {
        if (instance == null) {
            synchronized (SilentModeManager.class) {
                if (instance == null) {
                    instance = new SilentModeManager();
                }
            }
        }
        return instance;
    }


    private boolean isHeadsetConnected(Context context) {
        AudioManager af = (AudioManager) VivaBaseApplication.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        return af.isWiredHeadsetOn() || af.isBluetoothScoOn() || af.isBluetoothA2dpOn();
    }

    public void recordUserSettingTime() {
        lastUserSettingTime = System.currentTimeMillis();
    }

    // The user's own choice expires after 30 minutes
    public void resetExpiredUserSetting() {
        // The limit is 30 * 60 * 1000 = 1,800,000 ms. If recordUserSettingTime was never called,
        // the stored time is 0, so any call clears the choice.
        if (System.currentTimeMillis() - lastUserSettingTime > 30 * 60 * 1000) {
            silentModeByUser = null;
        }
    }


    public boolean isSilentMode(Context context) {
        if (silentModeByUser != null) {
            LogUtils.i(TAG, "mIsSilentModeByUser " + silentModeByUser);
            return silentModeByUser;
        } else if (isHeadsetConnected(context)) {
            LogUtils.i(TAG, "isInHeadsetMode ");
            return false;
        } else {
            return AppConfig.getInstance().isSilentMode(context);
        }
    }


    public void setSilentModeByUser(boolean silentMode) {
        silentModeByUser = silentMode;
    }

    public static class SilentModeState {
        public boolean enabled;

        public SilentModeState(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
