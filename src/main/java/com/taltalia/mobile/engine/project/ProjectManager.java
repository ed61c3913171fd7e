package com.taltalia.mobile.engine.project;

import android.content.Context;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.db.ProjectDatabase;
import com.taltalia.mobile.engine.project.db.Refreshable;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.scan.ProjectScanner;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xiaoying.engine.base.IQFilePathModifier;

/**
 * The user's projects (drafts): the project table, loading a project into a workspace, creating
 * new ones, and the current workspace. Loads run on a background thread and answer through the
 * WorkSpaceCallback.
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile EngineProject currentWorkSpace;
    private volatile boolean loaded;

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    private static ProjectDatabase db() {
        return ProjectDatabase.getInstance();
    }

    public List<ProjectEntity> getAllProjects() {
        List<ProjectEntity> list = db().getProjectDao().getAll();
        loaded = true;
        return list == null ? new ArrayList<ProjectEntity>() : list;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void insertProject(ProjectEntity entity) {
        if (entity != null) {
            entity._id = db().getProjectDao().save(entity);
        }
    }

    public void updateProject(ProjectEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity._id < 0) {
            insertProject(entity);
        } else {
            db().getProjectDao().update(entity);
        }
    }

    /**
     * ProjectManagerBase.saveToDb's save: its mapped entity carries no picture or project-file
     * fields, so the stored row keeps its own.
     */
    public void saveProject(ProjectEntity entity) {
        ProjectEntity stored = findEntity(entity.prj_url);
        if (stored != null) {
            entity.thumbnail = stored.thumbnail;
            entity.thumbPath = stored.thumbPath;
            entity.filePath = stored.filePath;
            entity.coverPath = stored.coverPath;
            entity.projectJson = stored.projectJson;
        }
        updateProject(entity);
    }

    public void delete(long id) {
        db().getProjectDao().deleteById(id);
    }

    public ProjectEntity findEntity(String url) {
        return db().getProjectDao().findByUrl(url);
    }

    public ProjectEntity getProjectByUrl(String url) {
        return findEntity(url);
    }

    public ProjectEntity getProjectItem(String url) {
        return findEntity(url);
    }

    public List<ProjectEntity> getProjectList() {
        return getAllProjects();
    }

    /** The drafts: saved projects not marked deleted. */
    public List<ProjectEntity> getDraftList() {
        List<ProjectEntity> drafts = new ArrayList<>();
        for (ProjectEntity entity : getAllProjects()) {
            if (entity != null && entity.isDeleted != 1) {
                drafts.add(entity);
            }
        }
        return drafts;
    }

    /** Reads the project file's data without opening a workspace (ProjectLoader.loadProjectData). */
    public void loadProjectData(String url, ProjectLoadListener listener) {
        ProjectLoader.loadProjectData(url, listener);
    }

    public void createWorkSpace(String url, WorkSpaceCallback callback) {
        loadProject(url, callback);
    }

    /** Opens the project at url (its table entry, or the file alone) in a new workspace. */
    public void loadProject(final String url, final WorkSpaceCallback callback) {
        loadProject(url, null, callback);
    }

    public void loadProject(final String url, final IQFilePathModifier modifier, final WorkSpaceCallback callback) {
        loadProject(url, modifier, null, callback);
    }

    /** As above; a file that has no table entry gets name (when not null) as its project name. */
    public void loadProject(final String url, final IQFilePathModifier modifier, final String name, final WorkSpaceCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WorkSpaceCallback cb = track(callback);
                ProjectEntity entity = findEntity(url);
                if (entity != null) {
                    ProjectLoader.loadEntityWithModifier(entity, modifier, cb);
                } else {
                    ProjectLoader.loadFromPath(url, modifier, name, cb);
                }
            }
        });
    }

    public void createProject(final WorkSpaceCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ProjectLoader.createProject(ThemeType.THEME, track(callback));
            }
        });
    }

    /** The open workspace, or a load failure result when none is open. */
    public void requestWorkSpace(WorkSpaceCallback callback) {
        EngineProject ws = currentWorkSpace;
        if (ws != null) {
            callback.onWorkSpaceCreated(ws);
        } else {
            StoryboardResult result = new StoryboardResult();
            result.clientErrorCode = StoryboardResult.ERROR_LOAD;
            callback.onProjectLoaded(result);
        }
    }

    public EngineProject getCurrentProject() {
        return currentWorkSpace;
    }

    /** Adds table entries for project files found on disk, then tells refreshable. */
    public void refreshProjectDb(Context context, Refreshable refreshable) {
        ProjectScanner scanner = new ProjectScanner(PreferenceStoreFactory.createDefault(context, "project_scan"), refreshable);
        scanner.scanProjects(this, EngineContext.getInstance().getProjectDir());
    }

    public void synchronizeWith(Context context) {
        refreshProjectDb(context, null);
    }

    /** Callers build views in these callbacks, so they run on the main thread, as loading does not. */
    private WorkSpaceCallback track(final WorkSpaceCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        return new WorkSpaceCallback() {
            @Override
            public void onProjectLoaded(final StoryboardResult result) {
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProjectLoaded(result);
                        }
                    });
                }
            }

            @Override
            public void onWorkSpaceCreated(final EngineProject workspace) {
                currentWorkSpace = workspace;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onWorkSpaceCreated(workspace);
                        }
                    });
                }
            }
        };
    }
}
