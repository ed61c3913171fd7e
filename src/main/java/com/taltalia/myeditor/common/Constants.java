package com.taltalia.myeditor.common;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.taltalia.myeditor.VivaBaseApplication;

import java.util.Locale;

/**
 * App-wide constants and device values (screen size, density, locale) read from the application's
 * resources, plus a few flags shared between screens.
 */
public class Constants {

    /**
     * Whether template screens offer "get more".
     */
    public static final boolean TEMPLATE_GET_MORE_ENABLE = true;

    /**
     * Set while an export that was unlocked by a rewarded video is running, with its project.
     */
    public static volatile boolean isRewardVideoExport = false;
    public static volatile String rewardVideoExportPrjUrl = "";

    private static DisplayMetrics metrics() {
        VivaBaseApplication app = VivaBaseApplication.getInstance();
        if (app == null) {
            return null;
        }
        return app.getResources().getDisplayMetrics();
    }

    /**
     * The screen's size in pixels (portrait or landscape as it is now); 0x0 before the app exists.
     */
    public static MSize getScreenSize() {
        DisplayMetrics dm = metrics();
        return dm == null ? new MSize() : new MSize(dm.widthPixels, dm.heightPixels);
    }

    public static float getDeviceDensity() {
        DisplayMetrics dm = metrics();
        return dm == null ? 1f : dm.density;
    }

    /**
     * The locale the app's resources use.
     */
    public static Locale getLocale() {
        VivaBaseApplication app = VivaBaseApplication.getInstance();
        if (app != null) {
            Configuration config = app.getResources().getConfiguration();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && !config.getLocales().isEmpty()) {
                return config.getLocales().get(0);
            }
        }
        return Locale.getDefault();
    }
}
