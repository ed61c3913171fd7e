package com.taltalia.mobile.engine.project;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.ModifyRefreshListener;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.media.MediaInfo;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Workspace around one loaded storyboard; ProjectLoader always calls init() before handing one to
 * a callback.
 */
public interface EngineProject {

    /**
     * 初始化
     */
    void init();


    /**
     * 销毁
     */
    void release();


    /**
     * 保存
     */
    void save();

    boolean isReady();

    boolean isOpened();

    boolean isReleased();

    void pause();

    void resume();

    /**
     * 素材Model
     */
    TimelineClips getTimelineModel();

    EffectDataSource getAudioModel();

    /**
     * 特效Model
     */
    MediaInfo getEffectModel();

    /**
     * 状态
     */
    PlayerApi getStatus();

    ModifyRefreshListener getEngineHandle();

    void setOperation(ModifyOperation operation);

    /** Name the editor's callers use for setOperation. */
    default void setOptions(ModifyOperation operation) {
        setOperation(operation);
    }

    String getProjectUrl();

    String getProjectTitle();

    @Deprecated
    QStoryboard getStoryboard();

    void setPreviewMode(boolean previewMode);

    EngineProject withResolution(int width, int height);

    EngineProject copy();

    /**
     * PathFilter listeners have no matching remove method here; only ChangeListener can be
     * removed.
     */
    void addListener(PathFilter listener);

    /** Name the editor's callers use for addListener(PathFilter). */
    default void setPathFilter(PathFilter listener) {
        addListener(listener);
    }

    /** The same name with an edit: runs it on the project (setOperation). */
    default void setPathFilter(ModifyOperation operation) {
        setOperation(operation);
    }

    void addListener(ChangeListener listener);

    void removeListener(ChangeListener qeWsChangeListener);

    void lock();

    void unlock();

    /**
     * ProjectLoader calls this with true before init() only for projects opened from a saved
     * entity.
     */
    void setLazyInit(boolean lazyInit);

    interface PathFilter {

        boolean accept(String path);
    }

    void unInit();


    enum ProjectMode {
        Normal,
        Temp
    }

    // ---- Names the editor callers use for the members above. ----

    /** Runs an edit on the project (setOperation). */
    default void execute(ModifyOperation operation) {
        setOperation(operation);
    }

    default void executeOperation(ModifyOperation operation) {
        setOperation(operation);
    }

    default void applyOperation(ModifyOperation operation) {
        setOperation(operation);
    }

    default void apply(ModifyOperation operation) {
        setOperation(operation);
    }

    default void perform(ModifyOperation operation) {
        setOperation(operation);
    }

    default void performAction(ModifyOperation operation) {
        setOperation(operation);
    }

    default void applyAction(ModifyOperation operation) {
        setOperation(operation);
    }

    default void executeAction(ModifyOperation operation) {
        setOperation(operation);
    }

    default void handleOperate(ModifyOperation operation) {
        setOperation(operation);
    }

    default PlayerApi getPlayerApi() {
        return getStatus();
    }

    default PlayerApi getPlayerAPI() {
        return getStatus();
    }

    default PlayerApi getStoryboardApi() {
        return getStatus();
    }

    default PlayerApi getStoryboardAPI() {
        return getStatus();
    }

    default TimelineClips getClipApi() {
        return getTimelineModel();
    }

    default TimelineClips getClipAPI() {
        return getTimelineModel();
    }

    default EffectDataSource getEffectApi() {
        return getAudioModel();
    }

    default EffectDataSource getEffectAPI() {
        return getAudioModel();
    }

    default EffectDataSource getEffectManager() {
        return getAudioModel();
    }

    /** The tagged-edit steps (ModifyRefreshListener) under the names callers use. */
    default ModifyRefreshListener getSessionApi() {
        return getEngineHandle();
    }

    default ModifyRefreshListener getOperationTracker() {
        return getEngineHandle();
    }

    default ModifyRefreshListener getGroupApi() {
        return getEngineHandle();
    }

    default void addObserver(ChangeListener listener) {
        addListener(listener);
    }

    default void removeObserver(ChangeListener listener) {
        removeListener(listener);
    }

    default void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }

    default void removeChangeListener(ChangeListener listener) {
        removeListener(listener);
    }

    default String getProjectFilePath() {
        return getProjectUrl();
    }

    /** The folder that holds the project file. */
    default String getProjectDir() {
        String url = getProjectUrl();
        if (url == null) {
            return null;
        }
        java.io.File parent = new java.io.File(url).getParentFile();
        return parent == null ? null : parent.getAbsolutePath();
    }

    /** The template groups last used in this project (one holder per project, kept while the app runs). */
    default TemplateHolder getTemplateHolder() {
        synchronized (TemplateHolders.HOLDERS) {
            TemplateHolder holder = TemplateHolders.HOLDERS.get(this);
            if (holder == null) {
                holder = new TemplateHolder();
                TemplateHolders.HOLDERS.put(this, holder);
            }
            return holder;
        }
    }

    /** Name the trim kit uses for withResolution(clipIndex, startIndex): a workspace holding that one clip. */
    default EngineProject createSubProject(int clipIndex, int startIndex) {
        return withResolution(clipIndex, startIndex);
    }

    /** The clip workspace made by withResolution (the trim kit edits one clip in it); null if none. */
    default EngineProject getSubProject() {
        return copy();
    }

    /** The project's media info (theme, storyboard cursor). */
    default MediaInfo getProjectData() {
        return getEffectModel();
    }

    /** Leaving a draft: the engine side is released, the project file and its record stay. */
    default void releaseDraftProject() {
        unInit();
    }

    /** Leaving a new project unsaved: the engine side is released, then its file and its record are deleted. */
    default void deleteProject() {
        String url = getProjectUrl();
        unInit();
        if (url == null) {
            return;
        }
        java.io.File file = new java.io.File(url);
        if (file.exists()) {
            file.delete();
        }
        com.taltalia.mobile.engine.project.db.entity.ProjectEntity entity = ProjectManager.getInstance().findEntity(url);
        if (entity != null && entity._id >= 0) {
            ProjectManager.getInstance().delete(entity._id);
        }
    }

    /** Holders of getTemplateHolder by project (weak keys: a released project's holder goes with it). */
    final class TemplateHolders {
        static final java.util.Map<EngineProject, TemplateHolder> HOLDERS = new java.util.WeakHashMap<>();

        private TemplateHolders() {
        }
    }
}
