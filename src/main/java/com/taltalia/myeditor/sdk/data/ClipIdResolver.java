package com.taltalia.myeditor.sdk.data;

import android.text.TextUtils;

import com.taltalia.mobile.engine.project.db.ProjectDatabase;

/**
 * Finds the id of a clip file in the project database (QEDB_CLIP); -1 when the file is not stored.
 */
public class ClipIdResolver {

    public static long getClipId(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        return ProjectDatabase.getInstance().getClipDao().getIdByUrl(filePath);
    }
}
