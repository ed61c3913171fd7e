package com.taltalia.myeditor.app;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.CommonConfigure;

import java.io.File;

/**
 * Background part of the start, run after asyncInitFinished is set: the folders that are only
 * needed later (fonts, DCIM copies) are created.
 */
class AsyncInitTasks {

    static void execute() {
        if (VivaBaseApplication.getInstance() == null) {
            return;
        }
        CommonConfigure configure = CommonConfigure.getIns();
        new File(configure.APP_PRIVATE_FONT_PATH).mkdirs();
        new File(configure.APP_DATA_DCIM_PATH).mkdirs();
    }
}
