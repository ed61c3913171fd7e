/*
 * Small Context-based helpers: a memoized app version name, the path of a logs folder under the
 * cache directory, and a call that asks other audio players to stop.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.taltalia.myeditor.common.LogUtils;

import java.io.File;

public class ContextHelper {

    /**
     * Set on the first lookup that returns a name, then shared by all later calls whatever Context
     * they pass.
     */
    private static String versionNameCache = null;

    public static String getAppVersionName(Context context) {
        if (versionNameCache != null) {
            return versionNameCache;
        }
        try {
            versionNameCache = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null versionName leaves the cache null, so the lookup runs again next time; an
            // empty name is cached and also gives the empty string.
            if (versionNameCache != null && versionNameCache.length() > 0) {
                return versionNameCache;
            } else {
                return "";
            }
        } catch (Exception e) {
            // On failure the exception is logged and the still-null cache is returned.
            LogUtils.e("ContextUtils", "Exception:" + e.getMessage());
        }
        return versionNameCache;
    }

    public static String getLogsDirPath(Context context){
        if(context == null){
            return "";
        }
        // Only builds the path; the loggers directory is not created here.
        return context.getCacheDir().getAbsolutePath() + File.separator + "loggers";
    }

    public static void pauseSystemMusic(Context context) {
        if(context != null) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(audioManager != null) {
                try {
                    // Asking for transient audio focus with no listener makes focus-aware players
                    // pause or duck, on top of the pause broadcast sent just before.
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
