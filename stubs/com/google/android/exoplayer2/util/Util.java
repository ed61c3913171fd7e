// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core / extension-okhttp 2.11.8),
// which no registry serves. It decodes and renders nothing: prepare() loads the media bytes through the
// DataSource (file, content or HTTP, OkHttp when given) on a background thread and reports the player
// states (BUFFERING, READY; IDLE and onPlayerError on a load failure) on the main thread; the position
// advances with the clock while playing. The duration is unknown (C.TIME_UNSET).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.8";
    }
}
