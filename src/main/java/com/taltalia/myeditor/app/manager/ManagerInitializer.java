package com.taltalia.myeditor.app.manager;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;

/**
 * Sets up the app-level managers at start: the remote app config saved by an earlier launch is
 * loaded so its switches apply before the first request.
 */
public class ManagerInitializer {

    private static volatile boolean done = false;

    public static synchronized void init() {
        if (done) {
            return;
        }
        done = true;
        AppConfig.getInstance().load(VivaBaseApplication.getInstance());
    }
}
