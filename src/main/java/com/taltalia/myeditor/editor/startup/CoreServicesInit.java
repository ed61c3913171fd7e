package com.taltalia.myeditor.editor.startup;

import android.content.Context;
import android.util.Log;

import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.myeditor.background.BackgroundTaskFlags;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ResourceUtils;

import java.io.File;

/**
 * The core-services step of the editor startup (AppStarter): copies the engine's resource files
 * (EngineAssets.resourcePaths) from the assets into the files dir where the engine and the
 * editor read them, and sets the demo pictures' paths. Once every resource file is in place the
 * "assets_copy_done" setting is stored (the home checks it with the task flags). Flag 1 is set in
 * finally, like the other two steps' flags 2 and 4.
 */
public class CoreServicesInit extends DemoTemplateData {

    public static final String TAG = "EditorCoreServices";
    private static final String PREF_ASSETS_COPY_DONE = "assets_copy_done";

    private final Context appContext;

    public CoreServicesInit(Context appContext) {
        this.appContext = appContext;
    }

    public void run() {
        try {
            if (appContext == null) {
                return;
            }
            long since = System.currentTimeMillis();
            boolean allCopied = copyEngineAssets();
            if (allCopied) {
                AppPreferencesSetting.getInstance().setAppSettingBoolean(PREF_ASSETS_COPY_DONE, true);
            }
            if (demoImagePaths == null) {
                DemoTemplateManager.initDemoImagePaths();
            }
            Log.d(TAG, "[run] assets copied: " + allCopied + ", cost:" + (System.currentTimeMillis() - since));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // In finally, so flag 1 is set whether the copy succeeds or not.
            BackgroundTaskFlags.setTaskFlag(1, true);
        }
    }

    /**
     * Copies each resource file that is not in the files dir yet. Returns true when all of them are
     * there afterwards.
     */
    private boolean copyEngineAssets() {
        String filesDir = appContext.getFilesDir().getAbsolutePath();
        if (!filesDir.endsWith(File.separator)) {
            filesDir += File.separator;
        }
        boolean allCopied = true;
        for (String relativePath : EngineAssets.resourcePaths) {
            String target = filesDir + relativePath;
            if (FileUtils.fileExisted(target)) {
                continue;
            }
            if (!ResourceUtils.copyFileFromAssets(relativePath, target, appContext.getAssets())) {
                Log.e(TAG, "[copyEngineAssets] missing asset " + relativePath);
                allCopied = false;
            }
        }
        return allCopied;
    }
}
