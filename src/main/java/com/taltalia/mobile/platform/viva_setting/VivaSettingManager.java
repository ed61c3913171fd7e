/*
 * Gives every caller one shared VivaSettingModel, built by load on first request and then cached
 * in a static field for the rest of the process; the three public getters differ only in name.
 */
package com.taltalia.mobile.platform.viva_setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Loads the developer settings once per process from the "viva_setting" preferences (key
 * "viva_setting_model", a JSON form of VivaSettingModel) and hands out that one model. Missing
 * or unreadable settings give the defaults, never null.
 */
public class VivaSettingManager {
    private static final String PREF_NAME = "viva_setting";
    private static final String KEY_MODEL = "viva_setting_model";

    /**
     * volatile so that the unlocked fast-path read sees a model fully built by another thread.
     */
    private static volatile VivaSettingModel model;

    public static VivaSettingModel getSettingModel(Context context) {
        VivaSettingModel m = model;
        if (m != null) {
            return m;
        }
        synchronized (VivaSettingManager.class) {
            // Checked again under the lock because another thread may have loaded the model after
            // the unlocked read saw null.
            if (model == null) {
                // The result is cached even when it is only defaults, so a failed or empty load is
                // not retried until the process restarts.
                model = load(context);
            }
            return model;
        }
    }

    public static VivaSettingModel getModel(Context context) {
        return getSettingModel(context);
    }

    public static VivaSettingModel getVivaSettingModel(Context context) {
        return getSettingModel(context);
    }

    private static VivaSettingModel load(Context context) {
        VivaSettingModel result = null;
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                String json = sp.getString(KEY_MODEL, null);
                if (!TextUtils.isEmpty(json)) {
                    result = new Gson().fromJson(json, VivaSettingModel.class);
                }
            } catch (Exception e) {
                Log.e("VivaSettingManager", "load setting failed: " + e.getMessage());
            }
        }
        if (result == null) {
            result = new VivaSettingModel();
        }
        // Also repairs parsed JSON that holds null for these two fields, so callers can use them
        // without null checks.
        if (result.mServerType == null) {
            result.mServerType = ServerType.Production;
        }
        if (result.mediaSource == null) {
            result.mediaSource = new TestMediaSource();
        }
        return result;
    }
}
