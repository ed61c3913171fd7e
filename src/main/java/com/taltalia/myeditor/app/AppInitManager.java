package com.taltalia.myeditor.app;

import com.taltalia.myeditor.VivaBaseApplication;

/**
 * The part of the start that waits for the first screen (MainViewModel.init): runs once and marks
 * the start complete.
 */
public class AppInitManager {

    private static final AppInitManager INSTANCE = new AppInitManager();
    private volatile boolean initialized = false;

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        StartupTasks.init();
        ApplicationBase.isMainReady = true;
        ApplicationBase.isStartupComplete = VivaBaseApplication.isReady();
    }

    public boolean isInitialized() {
        return initialized;
    }
}
