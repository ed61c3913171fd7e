package com.taltalia.myeditor.common.ui.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Whether videos may start playing by themselves, by the auto-play setting (AutoPlaySetting:
 * 0 never, 1 on Wi-Fi only, 2 on Wi-Fi and mobile data; the app's default when none was chosen)
 * and the current connection.
 */
public final class VideoAutoPlayHelper {

    private VideoAutoPlayHelper() {
    }

    public static boolean canAutoPlay(Context context) {
        int type = AppPreferencesSetting.getInstance().getAppSettingInt("pref_key_setting_autoplay_type", -1);
        if (type == -1) {
            type = AppConfig.getInstance().getDefaultAutoPlayType();
        }
        if (type != 1 && type != 2 || context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        return type == 2 || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
