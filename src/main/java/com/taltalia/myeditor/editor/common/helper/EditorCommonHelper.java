package com.taltalia.myeditor.editor.common.helper;

import android.content.Context;

/**
 * Small settings of the editor pages shared across screens.
 */
public final class EditorCommonHelper {
    static final String PREF_NAME = "editor_common";
    static final String KEY_LIST_MODE = "key_studio_list_mode";

    private EditorCommonHelper() {
    }

    /**
     * Whether the drafts are shown as a list (true) or as a grid (false).
     */
    public static void saveListMode(Context context, boolean listMode) {
        if (context != null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_LIST_MODE, listMode).apply();
        }
    }

    public static boolean isListMode(Context context) {
        return context != null && context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LIST_MODE, false);
    }
}
