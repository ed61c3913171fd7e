package com.taltalia.myeditor.sdk.project;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor SDK's view of the saved projects (drafts); the rows come from the engine's
 * project store.
 */
public class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    /** All saved projects; never null. */
    public List<ProjectEntity> getList() {
        List<ProjectEntity> list = com.taltalia.mobile.engine.project.ProjectManager.getInstance().getAllProjects();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
