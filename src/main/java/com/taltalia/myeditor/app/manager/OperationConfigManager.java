package com.taltalia.myeditor.app.manager;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Operation configs (popups and banners the server schedules), by config id. The configs last
 * received are stored per id; refreshConfig marks the featured tab the next request is for.
 */
public class OperationConfigManager {

    private static final String PREFIX = "key_operation_config_";
    private static final SparseArray<OperationConfig> memory = new SparseArray<>();
    private static volatile int featuredTabIndex = 0;

    /**
     * One operation config: texts, icon, the todo it runs and how often it may be shown.
     */
    public static class OperationConfig {
        public long configId;
        public String mTitle;
        public String mDesc;
        public String mIconUrl;
        public int eventType;
        public String eventContent;
        public int displayCount;
    }

    public static synchronized OperationConfig getConfig(int id) {
        OperationConfig config = memory.get(id);
        if (config != null) {
            return config;
        }
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(PREFIX + id, null);
        if (json == null) {
            return null;
        }
        try {
            config = new Gson().fromJson(json, OperationConfig.class);
            memory.put(id, config);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void saveConfig(int id, OperationConfig config) {
        memory.put(id, config);
        AppPreferencesSetting.getInstance().setAppSettingStr(PREFIX + id, new Gson().toJson(config));
    }

    /**
     * Drops the configs held in memory so the next read takes the stored ones, for the given tab.
     */
    public static synchronized void refreshConfig(int tabIndex) {
        featuredTabIndex = tabIndex;
        memory.clear();
    }

    public static int getFeaturedTabIndex() {
        return featuredTabIndex;
    }
}
