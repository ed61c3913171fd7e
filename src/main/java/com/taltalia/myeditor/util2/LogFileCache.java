/*
 * Optional logging through a logger library, plus pruning of numbered CSV log files. init turns
 * logging on only when the app service exists and reports that saving logs to file is open, and it
 * does so once. writeLog does nothing until then. trimLogFiles keeps the log directory at ten
 * numbered files.
 */
package com.taltalia.myeditor.util2;

import android.text.TextUtils;
import android.util.Log;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;

import java.io.File;

public class LogFileCache {
    /**
     * Set only by init and never cleared, so logging stays on for the rest of the process once
     * enabled.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void writeLog(String content) {
        if (!isEnabled()) return;
        try {
            com.orhanobut.logger.Logger.e(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        if (appService == null) {
            return;
        }
        if (!appService.isSaveLog2FileOpen()) {
            return;
        }
        // Guards against adding the log adapter twice when init is called again.
        if (!enabled) {
            Log.d("LoggerCacheWrapper", "init");
            com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
            enabled = true;
        }
    }

    /**
     * Keeps only the newest 10 log files, shifting the remaining ones down to index 0.
     */
    public static void trimLogFiles() {
        Log.e("LoggerCacheWrapper", "checkFileNum start");
        try {
            String sPath = PathProvider.getStorageDir(CoreKt.getApp()).getAbsolutePath();
            String path = sPath + File.separatorChar + "logger";
            if (TextUtils.isEmpty(path)) {
                return;
            }
            int diff = 0;
            File dir = new File(path);
            if (dir.exists()) {
                String[] fi = dir.list();
                if (fi != null) {
                    // Counts every entry in the directory, not only log files.
                    diff = fi.length - 10;
                }
            }
            if (diff < 1) return;
            Log.e("LoggerCacheWrapper", "deleteFile");
            // Example: 13 entries give diff 3, so logs_0 to logs_2 are deleted and logs_3 to
            // logs_12 are renamed to logs_0 to logs_9.
            for (int i = 0; i < diff; i++) {
                String deletePath = sPath + File.separatorChar + "logger" + File.separatorChar + String.format("%s_%s.csv", "logs", i);
                FileUtils.deleteFile(deletePath);
            }
            Log.e("LoggerCacheWrapper", "renameFile");
            // Renaming runs upward from index 0, so each target slot has already been deleted or
            // renamed away before it is written.
            for (int i = 0; i < 10; i++) {
                String srcPath = sPath + File.separatorChar + "logger" + File.separatorChar + String.format("%s_%s.csv", "logs", i + diff);
                String dstPath = sPath + File.separatorChar + "logger" + File.separatorChar + String.format("%s_%s.csv", "logs", i);
                FileUtils.renameFile(srcPath, dstPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("LoggerCacheWrapper", "checkFileNum end");
    }
}
