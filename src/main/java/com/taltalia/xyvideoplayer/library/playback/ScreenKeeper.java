package com.taltalia.xyvideoplayer.library.playback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * Player helpers tied to the device: takes the audio focus when a video starts playing sound (so
 * music from other apps pauses), and reads player settings from the app's meta-data.
 */
public final class ScreenKeeper {

    private ScreenKeeper() {
    }

    public static void onSoundPlaying(Context context) {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * The application meta-data value of {@code key} as text, or {@code defaultValue}.
     */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.containsKey(key)) {
                Object value = data.get(key);
                return value == null ? defaultValue : String.valueOf(value);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}
