package com.taltalia.mobile.component.miss_component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

/**
 * Tells whether parts of the installed app are missing: an install that needs split APKs
 * (manifest meta-data "com.android.vending.splits.required" = true) but has none of them, or an
 * app whose own resources cannot be read. Such an install cannot run, so the start stops early.
 */
public class MissComponentChecker {
    private static final String TAG = "MissComponentChecker";
    private static final String META_SPLITS_REQUIRED = "com.android.vending.splits.required";

    private final Context context;
    private Boolean missing;

    private MissComponentChecker(Context context) {
        this.context = context;
    }

    public static MissComponentChecker from(Context context) {
        return new MissComponentChecker(context);
    }

    /**
     * The result is worked out on the first call and kept.
     */
    public boolean isMissing() {
        if (missing == null) {
            missing = checkMissing();
            if (missing) {
                Log.e(TAG, "installation is missing required components");
            }
        }
        return missing;
    }

    private boolean checkMissing() {
        if (context == null) {
            return true;
        }
        Resources resources = context.getResources();
        if (resources == null || context.getAssets() == null) {
            return true;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        Bundle meta = info.metaData;
        boolean splitsRequired = meta != null && meta.getBoolean(META_SPLITS_REQUIRED, false);
        if (splitsRequired) {
            String[] splits = info.splitSourceDirs;
            return splits == null || splits.length == 0;
        }
        return false;
    }
}
