package com.taltalia.myeditor.editorx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.project.EngineProject;

/**
 * Remembers, per project file, that the user picked the project's cover himself (cover board, or a
 * frame saved as cover), so an automatic cover does not replace it.
 */
public class ClipCoverUtils {
    private static final String PREF_NAME = "editorx_clip_cover";
    private static final String KEY_PREFIX = "user_chosen_cover_";

    private static SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Marks the project's cover as chosen by the user (after the cover was written). */
    public static void markUserChosenCover(EngineProject project) {
        if (project == null || TextUtils.isEmpty(project.getProjectUrl())) {
            return;
        }
        prefs().edit().putBoolean(KEY_PREFIX + project.getProjectUrl(), true).apply();
    }

    /** The cover board picked a frame: the same chosen state. */
    public static void updateCoverChooseState(EngineProject project) {
        markUserChosenCover(project);
    }

    public static boolean isUserChosenCover(EngineProject project) {
        if (project == null || TextUtils.isEmpty(project.getProjectUrl())) {
            return false;
        }
        return prefs().getBoolean(KEY_PREFIX + project.getProjectUrl(), false);
    }
}
