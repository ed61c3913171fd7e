/*
 * Records each app start once per process. It reads the JSON saved by the previous start from
 * encrypted preferences, overwrites it with the current version and start time, then classifies
 * the start. lastStatus becomes 1 when no usable earlier record exists and 2 when the version name
 * changed; otherwise it stays 0. previousStartTime keeps the earlier record's start time whenever
 * that record is usable.
 */
package com.taltalia.mobile.component.utils.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.utils.AccessChecker;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

import com.google.gson.Gson;

public class AppRuntimeTracker {
    /**
     * Without this guard, a second call would read the record just written and see no version
     * change.
     */
    private static boolean initialized = false;

    /**
     * 用于标识是否第一次启动和升级后第一次启动等
     */
    private static int lastStatus;
    private static long previousStartTime;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        PreferenceStore prefs = PreferenceStoreFactory.createEncrypted(context, "App_RuntimeSp");

        // Read the runtime data of the previous start
        String runtimeJson = prefs.getString("App_RuntimeSp", null);
        // Gson returns null for a null string, so a missing key leads to the first-start branch
        // below.
        AppRuntimeModel runtimeModel = new Gson().fromJson(runtimeJson, AppRuntimeModel.class);

        // Write new runtime data to SP
        AppRuntimeModel model = new AppRuntimeModel();
        model.versionName = AccessChecker.getVersionName();
        model.versionCode = AccessChecker.getVersionCode();
        model.startTime = System.currentTimeMillis();
        prefs.setString("App_RuntimeSp", new Gson().toJson(model));

        if (null == runtimeModel || 0 == runtimeModel.startTime
                || runtimeModel.versionCode <= 0 || TextUtils.isEmpty(runtimeModel.versionName)) {
            // 第一次启动
            lastStatus = 1;
        } else {
            previousStartTime = runtimeModel.startTime;

            if (!runtimeModel.versionName.equals(model.versionName)) {
                // 升级后第一次启动
                lastStatus = 2;
            }
        }
    }
}
