package com.taltalia.myeditor.editor.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;

import java.io.File;
import java.util.HashMap;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Project file services of the drafts list: opening a draft in its edit stack (the result goes out
 * as the local broadcast "prj_load_callback_action" with the boolean extra
 * "prj_load_cb_intent_data_flag"), and reporting a project file the user chose to send.
 */
public final class ProjectScanService {
    public static final String ACTION_LOAD_CALLBACK = "prj_load_callback_action";
    public static final String EXTRA_LOAD_RESULT = "prj_load_cb_intent_data_flag";

    private ProjectScanService() {
    }

    /**
     * Loads the project off the main thread; slideshow projects go to SlideProjectManager, the
     * others to EditorProjectManager, and the loaded one becomes current there.
     */
    public static void loadProject(final Activity activity, final String prjUrl, final boolean isSlide) {
        if (activity == null) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = !TextUtils.isEmpty(prjUrl) && new File(prjUrl).exists();
                if (ok) {
                    ok = isSlide ? loadSlide(appContext, prjUrl) : loadEditor(appContext, prjUrl);
                }
                Intent intent = new Intent(ACTION_LOAD_CALLBACK);
                intent.putExtra(EXTRA_LOAD_RESULT, ok);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }, "ProjectScanService-load").start();
    }

    public static boolean loadSlide(Context context, String prjUrl) {
        SlideProjectManager manager = SlideProjectManager.getInstance();
        manager.synchronizeWith(context);
        return manager.loadProject(context, prjUrl, 0, false) == 0;
    }

    public static boolean loadEditor(Context context, String prjUrl) {
        EditorProjectManager manager = EditorProjectManager.getInstance();
        manager.synchronizeWith(context);
        int index = manager.findIndex(prjUrl);
        if (index < 0) {
            return false;
        }
        ProjectItem item = manager.getProjectItem(index);
        if (item.mStoryBoard == null) {
            QStoryboard storyboard = new QStoryboard();
            try {
                storyboard.init(com.taltalia.mobile.engine.EngineContext.getEngine(), null);
                if (storyboard.loadProject(prjUrl, null) != 0) {
                    storyboard.unInit();
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                storyboard.unInit();
                return false;
            }
            item.mStoryBoard = storyboard;
        }
        manager.currentProjectIndex = index;
        manager.refreshProjectCache();
        return true;
    }

    /**
     * Records that the user sent this project file for analysis (its name and size go to the
     * behaviour log; nothing leaves the device from here).
     */
    public static void scanProject(Context context, String prjUrl) {
        report(context, "Dev_Project_Scan", prjUrl);
    }

    public static void uploadProjectFile(Context context, String prjUrl) {
        report(context, "Upload_User_ProjectFile", prjUrl);
    }

    private static void report(Context context, String event, String prjUrl) {
        if (TextUtils.isEmpty(prjUrl)) {
            return;
        }
        File file = new File(prjUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        try {
            com.taltalia.myeditor.common.UserBehaviorLog.onKVEvent(event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
