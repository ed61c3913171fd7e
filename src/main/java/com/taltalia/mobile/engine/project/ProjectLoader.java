/*
 * Turns a project file or a new blank storyboard into a live EngineProject and reports the outcome
 * to a WorkSpaceCallback. Each entry point first sets the shared engine's file path modifier, then
 * loads or creates a storyboard through ProjectStoryboardUtil. A failed result goes to
 * onProjectLoaded; a usable one is wrapped in a ProjectWorkSpace, initialised and passed to
 * onWorkSpaceCreated. A loaded storyboard with no clips or zero duration is uninitialised and
 * reported as ERROR_EMPTY instead. Loading by entity reuses the stored record, while loading by
 * path builds a fresh entity.
 */
package com.taltalia.mobile.engine.project;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.util.ProjectFactory;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQFilePathModifier;
import xiaoying.engine.storyboard.QProjectData;

/**
 * 工程读取 还原Engine端的对应实例
 */

public class ProjectLoader {

    /**
     * Opens the draft at projectEntity.prj_url with the given path modifier. An empty storyboard
     * also deletes the entity's database record by its _id.
     */
    public static void loadEntityWithModifier(ProjectEntity projectEntity, IQFilePathModifier iqFilePathModifier, WorkSpaceCallback callback) {
        configureEngine(EngineContext.getEngine(), iqFilePathModifier);
        //加载草稿
        StoryboardResult qeStoryBoardResult =
                ProjectStoryboardUtil.loadProjectStoryboard(EngineContext.getEngine(), projectEntity.prj_url);

        if (qeStoryBoardResult.success()) {
            // Either check alone counts as empty, so a storyboard with clips but duration 0 is
            // treated like one with no clips. The storyboard is uninitialised before the result is
            // reported.
            if (qeStoryBoardResult.storyboard.getClipCount() == 0 || qeStoryBoardResult.storyboard.getDuration() == 0) {
                qeStoryBoardResult.storyboard.unInit();
                qeStoryBoardResult.clientErrorCode = StoryboardResult.ERROR_EMPTY;
                ProjectManager.getInstance().delete(projectEntity._id);
                callback.onProjectLoaded(qeStoryBoardResult);
                return;
            }
            EngineProject qeWorkSpace = new ProjectWorkSpace(projectEntity, qeStoryBoardResult);
            // setLazyInit(true) is called before init(), so the flag is in place when init runs;
            // the path-based loaders never set it.
            qeWorkSpace.setLazyInit(true);
            qeWorkSpace.init();
            callback.onWorkSpaceCreated(qeWorkSpace);
        } else {
            callback.onProjectLoaded(qeStoryBoardResult);
        }
    }

    /**
     * Same steps as loadEntityWithModifier, except that the engine's modifier property is set to
     * null rather than left as an earlier load set it.
     */
    public static void loadEntity(ProjectEntity projectEntity, WorkSpaceCallback callback) {
        configureEngine(EngineContext.getEngine(), null);
        //加载草稿
        StoryboardResult qeStoryBoardResult =
                ProjectStoryboardUtil.loadProjectStoryboard(EngineContext.getEngine(), projectEntity.prj_url);

        if (qeStoryBoardResult.success()) {
            if (qeStoryBoardResult.storyboard.getClipCount() == 0 || qeStoryBoardResult.storyboard.getDuration() == 0) {
                qeStoryBoardResult.storyboard.unInit();
                qeStoryBoardResult.clientErrorCode = StoryboardResult.ERROR_EMPTY;
                ProjectManager.getInstance().delete(projectEntity._id);
                callback.onProjectLoaded(qeStoryBoardResult);
                return;
            }
            EngineProject qeWorkSpace = new ProjectWorkSpace(projectEntity, qeStoryBoardResult);
            qeWorkSpace.setLazyInit(true);
            qeWorkSpace.init();
            callback.onWorkSpaceCreated(qeWorkSpace);
        } else {
            callback.onProjectLoaded(qeStoryBoardResult);
        }
    }

    /**
     * Delegates with a null name, so the new entity keeps whatever name ProjectFactory gave it.
     */
    public static void loadFromPath(String prjUrl,
                                    IQFilePathModifier iqFilePathModifier,
                                    WorkSpaceCallback callback) {
        loadFromPath(prjUrl, iqFilePathModifier, null, callback);
    }

    /** name, when not null, is the project name of the entity made for the file. */
    public static void loadFromPath(String prjUrl, IQFilePathModifier iqFilePathModifier, String name, WorkSpaceCallback callback) {
        configureEngine(EngineContext.getEngine(), iqFilePathModifier);
        StoryboardResult storyboardResult = ProjectStoryboardUtil.loadProjectStoryboard(EngineContext.getEngine(), prjUrl);
        if (storyboardResult.success()) {
            // Unlike the entity loaders, there is no database record to delete here; only the
            // ERROR_EMPTY result is reported.
            if (storyboardResult.storyboard.getClipCount() == 0 || storyboardResult.storyboard.getDuration() == 0) {
                storyboardResult.storyboard.unInit();
                storyboardResult.clientErrorCode = StoryboardResult.ERROR_EMPTY;
                callback.onProjectLoaded(storyboardResult);
                return;
            }
            // A fresh THEME entity with empty theme JSON stands for the file; a given name fills
            // both prj_name and prjName.
            ProjectEntity entity = ProjectFactory.createEntity(ThemeType.THEME, null, "");
            if (name != null) {
                entity.prj_name = name;
                entity.prjName = name;
            }
            // Uses the ProjectWorkSpace constructor with the extra true argument, which the entity
            // loaders do not pass, and skips setLazyInit.
            EngineProject qeWorkSpace = new ProjectWorkSpace(entity, storyboardResult, true);
            qeWorkSpace.init();
            callback.onWorkSpaceCreated(qeWorkSpace);
        } else {
            callback.onProjectLoaded(storyboardResult);
        }
    }

    /**
     * Like loadFromPath, but the new entity carries themeJson and has hasThemeData set to true
     * before the workspace is built and initialised.
     */
    public static void loadFromPathWithTheme(String prjUrl, IQFilePathModifier iqFilePathModifier, String themeJson, WorkSpaceCallback callback) {
        configureEngine(EngineContext.getEngine(), iqFilePathModifier);
        StoryboardResult storyboardResult = ProjectStoryboardUtil.loadProjectStoryboard(EngineContext.getEngine(), prjUrl);
        if (storyboardResult.success()) {
            if (storyboardResult.storyboard.getClipCount() == 0 || storyboardResult.storyboard.getDuration() == 0) {
                storyboardResult.storyboard.unInit();
                storyboardResult.clientErrorCode = StoryboardResult.ERROR_EMPTY;
                callback.onProjectLoaded(storyboardResult);
                return;
            }
            ProjectEntity projectEntity = ProjectFactory.createEntity(ThemeType.THEME, null, themeJson);
            projectEntity.hasThemeData = true;
            EngineProject qeWorkSpace = new ProjectWorkSpace(projectEntity, storyboardResult, true);
            qeWorkSpace.init();
            callback.onWorkSpaceCreated(qeWorkSpace);
        } else {
            callback.onProjectLoaded(storyboardResult);
        }
    }

    /**
     * 设定工程属性 链接Engine通用的属性
     */
    private static void configureEngine(QEngine iqEngine, IQFilePathModifier filePathModifier) {
        // Property 28 receives the modifier. Each loader calls this before touching
        // ProjectStoryboardUtil, so the storyboard load that follows runs with it.
        iqEngine.setProperty(28, filePathModifier);
    }

    /**
     * Creates a new storyboard instead of loading one, and skips the empty check, because a new
     * project may start with no clips.
     */
    public static void createProject(ThemeType type, WorkSpaceCallback callback) {
        configureEngine(EngineContext.getEngine(), null);
        StoryboardResult qeStoryBoardResult = ProjectStoryboardUtil.createStoryboard(EngineContext.getEngine());
        if (qeStoryBoardResult.success()) {
            EngineProject qeWorkSpace = new ProjectWorkSpace(ProjectFactory.createEntity(type, null, ""), qeStoryBoardResult);
            qeWorkSpace.init();
            callback.onWorkSpaceCreated(qeWorkSpace);
        } else {
            callback.onProjectLoaded(qeStoryBoardResult);
        }
    }

    /**
     * Reads only the project data, without building a workspace. The wrapper forwards both
     * outcomes and drops them when listener is null, so a null listener is allowed.
     */
    public static void loadProjectData(String prjUrl, final ProjectLoadListener listener) {
        ProjectStoryboardUtil.loadProjectData(EngineContext.getEngine(), prjUrl, new ProjectLoadListener() {
            @Override
            public void onProjectLoaded(QProjectData qProjectData) {
                if (listener != null) {
                    listener.onProjectLoaded(qProjectData);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

}
