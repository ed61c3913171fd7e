package com.taltalia.myeditor.app;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.CommonConfigure;

import java.io.File;

/**
 * Main-thread part of the start that must be done before any screen shows: the app's private
 * folders exist.
 */
class MainInitTasks {

    static void execute() {
        if (VivaBaseApplication.getInstance() == null) {
            return;
        }
        CommonConfigure configure = CommonConfigure.getIns();
        new File(configure.APP_PRIVATE_ROOT_PATH).mkdirs();
        new File(configure.APP_DATA_PATH).mkdirs();
    }
}
