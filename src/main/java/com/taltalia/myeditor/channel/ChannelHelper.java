package com.taltalia.myeditor.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.myeditor.BuildConfig;

/**
 * The distribution channel of this build and the app key derived from it. A build can name them
 * in the application's meta-data (XY_CHANNEL_NAME, XY_CHANNEL_CODE, XY_APP_KEY); otherwise the
 * official store channel "01" is used and the key is built from the flavor and channel code.
 */
public class ChannelHelper {

    private static final String META_CHANNEL_NAME = "XY_CHANNEL_NAME";
    private static final String META_CHANNEL_CODE = "XY_CHANNEL_CODE";
    private static final String META_APP_KEY = "XY_APP_KEY";

    private static final String DEFAULT_CHANNEL_NAME = "GooglePlay";
    private static final String DEFAULT_CHANNEL_CODE = "01";

    private static String sChannelName;
    private static String sChannelCode;
    private static String sAppKey;

    private static String readMeta(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static synchronized String getChannelName(Context context) {
        if (sChannelName == null) {
            String name = readMeta(context, META_CHANNEL_NAME);
            sChannelName = TextUtils.isEmpty(name) ? DEFAULT_CHANNEL_NAME : name;
        }
        return sChannelName;
    }

    public static synchronized String getChannelCode(Context context) {
        if (sChannelCode == null) {
            String code = readMeta(context, META_CHANNEL_CODE);
            sChannelCode = TextUtils.isEmpty(code) ? DEFAULT_CHANNEL_CODE : code;
        }
        return sChannelCode;
    }

    /**
     * The channel id sent with config requests: the channel code.
     */
    public static String getChannelId(Context context) {
        return getChannelCode(context);
    }

    /**
     * e.g. "pt_vOfficial_01" for the official production build.
     */
    public static synchronized String getAppKey(Context context) {
        if (sAppKey == null) {
            String key = readMeta(context, META_APP_KEY);
            sAppKey = TextUtils.isEmpty(key) ? "pt_" + BuildConfig.FLAVOR + getChannelCode(context) : key;
        }
        return sAppKey;
    }
}
