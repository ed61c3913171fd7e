package com.taltalia.myeditor.app.config;

import com.taltalia.myeditor.VivaBaseApplication;

/**
 * Loads the app configuration for the home screen: the config saved by the last launch is applied
 * at once (a fresh one arrives through AppConfigManager and the app's observer).
 */
public class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private volatile boolean loaded = false;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        AppConfig.getInstance().load(VivaBaseApplication.getInstance());
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
