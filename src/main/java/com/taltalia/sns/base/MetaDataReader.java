/*
 * Reads one key from the application's manifest meta-data and returns it as text, or the default
 * when the key is absent or the lookup throws.
 */
package com.taltalia.sns.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads application-level {@code <meta-data>} from the AndroidManifest.
 */
public class MetaDataReader {

    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        PackageManager pm = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                value = ai.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf turns non-string values, such as integers or booleans, into text.
        return value != null ? String.valueOf(value) : defaultValue;
    }
}
