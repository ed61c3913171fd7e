/*
 * A lazily created singleton whose path fields are filled by computePaths, first in the
 * constructor from the application instance and again in attachApplication with the given context
 * and app name. The static names must be set before computePaths runs, because the public and
 * export folders embed APP_PACKAGE_NAME and the relative data path embeds APP_PACKAGE_FULLNAME.
 * Fields read before attachApplication hold paths built from the default names.
 */
package com.taltalia.myeditor.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.myeditor.BuildConfig;
import com.taltalia.myeditor.VivaBaseApplication;

import java.io.File;

/**
 * Storage paths and a few app-wide constants. The paths are worked out once from the application
 * (its external files folder, the public storage root and DCIM); attachApplication at start sets
 * the app name and recomputes them. Paths that name a folder end with a separator.
 */
public class CommonConfigure {

    private static final String KEY_MEDIA_SAVE_PATH = "pref_key_media_save_path";

    /**
     * Static and mutable: attachApplication replaces it with any non-empty app name, and every
     * folder computed afterwards uses the new name.
     */
    public static String APP_PACKAGE_NAME = "VideoEditor";
    public static String APP_PACKAGE_FULLNAME = BuildConfig.APPLICATION_ID;
    public static int APP_DEFAULT_AUDIO_SAMPLERATE = 44100;

    private static volatile CommonConfigure sIns;

    private Context mContext;
    private boolean mInChina;
    private boolean mInternalBuild;

    public String APP_PUBLIC_ROOT_PATH;
    public String APP_PRIVATE_ROOT_PATH;
    public String APP_PRIVATE_FONT_PATH;
    public String APP_DATA_PATH;
    public String APP_DATA_PATH_RELATIVE;
    public String APP_DATA_DCIM_PATH;
    public String APP_DEFAULT_EXPORT_PATH;
    public String APP_DEFAULT_EXPORT_PATH_NEW;

    private CommonConfigure() {
        mContext = VivaBaseApplication.getInstance();
        computePaths();
    }

    public static CommonConfigure getIns() {
        if (sIns == null) {
            synchronized (CommonConfigure.class) {
                if (sIns == null) {
                    sIns = new CommonConfigure();
                }
            }
        }
        return sIns;
    }

    public static void attachApplication(Context context, String appName, boolean inChina, boolean internalBuild) {
        if (!TextUtils.isEmpty(appName)) {
            APP_PACKAGE_NAME = appName;
        }
        if (context != null) {
            APP_PACKAGE_FULLNAME = context.getPackageName();
        }
        CommonConfigure ins = getIns();
        // A null context keeps the previous one, and the paths are recomputed from that.
        ins.mContext = context == null ? ins.mContext : context.getApplicationContext();
        ins.mInChina = inChina;
        ins.mInternalBuild = internalBuild;
        ins.computePaths();
    }

    private static String withSep(String path) {
        // Adds a separator only when it is missing: "/sdcard" and "/sdcard/" both give "/sdcard/".
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private void computePaths() {
        String publicRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        APP_PUBLIC_ROOT_PATH = withSep(publicRoot) + APP_PACKAGE_NAME + File.separator;
        APP_DATA_PATH_RELATIVE = "Android" + File.separator + "data" + File.separator + APP_PACKAGE_FULLNAME + File.separator;
        String privateRoot = null;
        if (mContext != null) {
            File ext = mContext.getExternalFilesDir(null);
            // The parent of the external files folder is the app's own folder under Android/data;
            // without external storage, the parent of the internal files folder is used.
            File dir = ext != null ? ext.getParentFile() : mContext.getFilesDir().getParentFile();
            if (dir != null) {
                privateRoot = dir.getAbsolutePath();
            }
        }
        // Last fallback: the path the app's folder would have under the public root, that is
        // "<root>/Android/data/<package>/".
        if (privateRoot == null) {
            privateRoot = withSep(publicRoot) + APP_DATA_PATH_RELATIVE;
        }
        APP_PRIVATE_ROOT_PATH = withSep(privateRoot);
        APP_PRIVATE_FONT_PATH = APP_PRIVATE_ROOT_PATH + "fonts" + File.separator;
        // The data path and the private root are the same folder.
        APP_DATA_PATH = APP_PRIVATE_ROOT_PATH;
        APP_DATA_DCIM_PATH = APP_DATA_PATH + "DCIM" + File.separator;
        // Has no storage root in front, "DCIM/<app name>/", unlike APP_DEFAULT_EXPORT_PATH, which
        // is absolute.
        APP_DEFAULT_EXPORT_PATH_NEW = Environment.DIRECTORY_DCIM + File.separator + APP_PACKAGE_NAME + File.separator;
        APP_DEFAULT_EXPORT_PATH = getMediaStoragePath(publicRoot);
    }

    /**
     * Export folder under the given storage root: &lt;root&gt;/DCIM/&lt;app name&gt;/.
     */
    public String getMediaStoragePath(String storageRoot) {
        return withSep(storageRoot) + Environment.DIRECTORY_DCIM + File.separator + APP_PACKAGE_NAME + File.separator;
    }

    /**
     * The folder chosen in settings, or the default export folder.
     */
    public String getMediaSavePath() {
        String path = AppPreferencesSetting.getInstance().getAppSettingStr(KEY_MEDIA_SAVE_PATH, null);
        // An unset or empty setting falls back to the default export folder.
        return TextUtils.isEmpty(path) ? APP_DEFAULT_EXPORT_PATH : path;
    }

    public String getAppCacheDir() {
        if (mContext != null) {
            File ext = mContext.getExternalCacheDir();
            // Unlike the folder fields, the result has no trailing separator; without a context it
            // is the private root plus "cache".
            return (ext != null ? ext : mContext.getCacheDir()).getAbsolutePath();
        }
        return APP_PRIVATE_ROOT_PATH + "cache";
    }
}
