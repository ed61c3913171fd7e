package com.taltalia.myeditor.app.homepage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.common.AppPreferencesSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The model (template kind) entries the server configured for the template center. Saved as JSON;
 * empty until the server sends some (callers then build the default list).
 */
public class AppModelConfigManager {

    private static final String KEY = "key_app_model_configs";
    private static final AppModelConfigManager INSTANCE = new AppModelConfigManager();

    public static AppModelConfigManager getInstance() {
        return INSTANCE;
    }

    public List<AppModelConfigInfo> getModelConfigs() {
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<AppModelConfigInfo> list = new Gson().fromJson(json, new TypeToken<List<AppModelConfigInfo>>() {
            }.getType());
            return list == null ? new ArrayList<AppModelConfigInfo>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void saveModelConfigs(List<AppModelConfigInfo> configs) {
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY, new Gson().toJson(configs));
    }
}
