/*
 * Each operation starts its own named thread and returns at once. A theme result reaches callers
 * only through the local broadcast, and a save reports no result at all. Both operations find the
 * project in the shared EditorProjectManager singleton, and a successful theme also marks that
 * manager as modified.
 */
package com.taltalia.myeditor.editor.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Storyboard operations of the main editor's projects that run off the main thread: applying a
 * theme (the result goes out as the local broadcast "action_theme_apply_suc" or
 * "action_theme_apply_fail") and saving the project.
 */
public final class StoryboardOpService {
    public static final String ACTION_THEME_APPLY_SUCCESS = "action_theme_apply_suc";
    public static final String ACTION_THEME_APPLY_FAIL = "action_theme_apply_fail";

    private StoryboardOpService() {
    }

    public static void applyTheme(final Context context, final String prjUrl, final String themePath) {
        if (context == null) {
            return;
        }
        // Broadcasts go through the application context when there is one, else through the given
        // context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // Every failure ends in the fail broadcast: no storyboard, an empty theme path, a
                // non-zero engine result or a thrown error.
                QStoryboard storyboard = storyboardOf(prjUrl);
                if (storyboard != null && !TextUtils.isEmpty(themePath)) {
                    try {
                        ok = storyboard.applyTheme(themePath, null) == 0;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (ok) {
                    EditorProjectManager.getInstance().setModified(true);
                }
                LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(new Intent(ok ? ACTION_THEME_APPLY_SUCCESS : ACTION_THEME_APPLY_FAIL));
            }
        }, "StoryboardOpService-theme").start();
    }

    public static void savePrj(final Context context, final String prjUrl) {
        if (context == null || TextUtils.isEmpty(prjUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs with the caller's context rather than the application one, and the
                // manager's result is not passed on.
                EditorProjectManager.getInstance().saveProject(context.getContentResolver(), prjUrl, 0, false);
            }
        }, "StoryboardOpService-save").start();
    }

    private static QStoryboard storyboardOf(String prjUrl) {
        EditorProjectManager manager = EditorProjectManager.getInstance();
        int index = manager.findIndex(prjUrl);
        // When prjUrl is not in the manager's list, the manager's current project is used instead;
        // a null item or a null storyboard counts as failure.
        ProjectItem item = index >= 0 ? manager.getProjectItem(index) : manager.getProjectItem();
        return item == null ? null : item.mStoryBoard;
    }
}
