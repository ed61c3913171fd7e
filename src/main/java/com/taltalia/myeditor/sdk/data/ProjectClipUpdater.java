package com.taltalia.myeditor.sdk.data;

import com.taltalia.mobile.engine.project.db.ProjectDatabase;

/**
 * Records that a project uses a clip file (isInsert true) or no longer does (false), in the
 * project database's clip reference table.
 */
public class ProjectClipUpdater {

    public static void updateProjectClip(long projectId, long clipId, boolean isInsert) {
        ProjectDatabase.getInstance().getClipRefDao().setReference(projectId, clipId, isInsert);
    }
}
