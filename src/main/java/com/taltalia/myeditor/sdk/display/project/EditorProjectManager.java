package com.taltalia.myeditor.sdk.display.project;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.utils.project.ClipTrimInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The edit stack of the main editor: the draft projects (from the project table) and the one being
 * edited (currentProjectIndex). A project is a .prj file that the engine storyboard saves and
 * loads, plus its row in the project table.
 */
public class EditorProjectManager extends ProjectManagerBase<ProjectItem> {
    /** Message sent to the handler of loadClipCache once the clip cache is ready. */
    public static final int MSG_CLIP_CACHE_READY = 268443657;
    /** Cache-flag bit: the clip cache of the item is loaded. */
    public static final int CACHE_FLAG_CLIPS_LOADED = 8;

    private static volatile EditorProjectManager instance;

    public int currentProjectIndex = -1;
    public float defaultBitrateScale = 1.0f;
    public float bitrateScale = 1.0f;
    public float bitrateScale720 = 1.0f;
    public float bitrateScale720p = 1.0f;
    public float bitrateScale1080 = 1.0f;
    public float bitrateScale1080p = 1.0f;

    private boolean loaded = false;
    private boolean mvProject = false;

    private EditorProjectManager() {
        items = new CopyOnWriteArrayList<>();
    }

    public static EditorProjectManager getInstance() {
        if (instance == null) {
            synchronized (EditorProjectManager.class) {
                if (instance == null) {
                    instance = new EditorProjectManager();
                }
            }
        }
        return instance;
    }

    // ---- the project list ----

    /**
     * Output (stream) size of the current project; null without a project or while it has no size.
     */
    public com.taltalia.mobile.engine.entity.VeMSize getOutputSize() {
        DataItemProject project = getCurrentProject();
        if (project == null || project.streamWidth <= 0 || project.streamHeight <= 0) {
            return null;
        }
        return new com.taltalia.mobile.engine.entity.VeMSize(project.streamWidth, project.streamHeight);
    }

    /**
     * The engine's layout mode of the current project's stream size (as the theme and transition
     * screens compute it from streamWidth / streamHeight); 0 without a project.
     */
    public int getLayoutMode() {
        DataItemProject project = getCurrentProject();
        if (project == null) {
            return 0;
        }
        return xiaoying.engine.base.QUtils.getLayoutMode(project.streamWidth, project.streamHeight);
    }

    /**
     * The current project as the undo records keep it (the project on top of the edit stack).
     */
    public ProjectItem getProjectState() {
        return getCurrentProjectItem();
    }

    /**
     * What an access check made for the current project is about: its project url ("" without one).
     */
    public String getAccessValue() {
        DataItemProject project = getCurrentProject();
        return project == null || project.strPrjURL == null ? "" : project.strPrjURL;
    }

    /**
     * A picture into the current storyboard at index, shown for duration ms from start (start or
     * duration below 0: the engine's default picture length). Returns 0 on success.
     */
    public int insertImageClip(String path, int index, int start, int duration, Integer rotate) {
        if (start < 0 || duration <= 0) {
            return insertClip(path, index, -1, -1, rotate);
        }
        return insertClip(path, index, start, duration, rotate);
    }

    /**
     * A gallery clip (trimmed in the picker) into the current storyboard at index: its exported
     * file when it was exported (or is a picture) and that file exists, else the raw file trimmed
     * to its range in the raw video; turned by its rotation. Returns 0 on success.
     */
    public int insertClip(com.taltalia.mobile.engine.model.TrimedClipItemDataModel item, int index) {
        if (item == null) {
            return 1;
        }
        String exportPath = item.mExportPath;
        boolean useExport = (item.isExported || item.isImage) && !TextUtils.isEmpty(exportPath)
                && new File(exportPath).exists();
        int result;
        if (useExport) {
            result = insertClip(exportPath, index, -1, -1, item.mRotate);
        } else {
            com.taltalia.mobile.engine.entity.VeRange range = item.mVeRangeInRawVideo;
            if (range != null && range.getmTimeLength() > 0) {
                result = insertClip(item.mRawFilePath, index, range.getmPosition(), range.getmTimeLength(), item.mRotate);
            } else {
                result = insertClip(item.mRawFilePath, index, -1, -1, item.mRotate);
            }
        }
        return result;
    }

    /**
     * After a draft scan (drafts screen): the draft list read again from the project table.
     */
    public void updateProjects(Context context) {
        synchronizeWith(context);
    }

    /**
     * Reads the draft list from the project table, keeping the loaded storyboards of projects that
     * are still there.
     */
    @Override
    public void synchronizeWith(Context ctx) {
        synchronized (this) {
            ArrayList<DataItemProject> projects;
            try {
                projects = listProjects();
            } catch (RuntimeException e) {
                e.printStackTrace();
                projects = new ArrayList<>();
            }
            String currentUrl = getCurrentProject() == null ? null : getCurrentProject().strPrjURL;
            List<ProjectItem> fresh = new ArrayList<>();
            for (DataItemProject project : projects) {
                ProjectItem old = itemMap.get(project.strPrjURL);
                if (old != null) {
                    old.mProjectDataItem = project;
                    fresh.add(old);
                } else {
                    fresh.add(new ProjectItem(project, null));
                }
            }
            // A new project that has not been saved yet stays on the stack.
            ProjectItem current = getCurrentProjectItem();
            if (current != null && current.mProjectDataItem != null && current.mProjectDataItem._id == -1) {
                fresh.add(current);
            }
            items.clear();
            items.addAll(fresh);
            itemMap.clear();
            for (ProjectItem item : items) {
                if (item.mProjectDataItem != null && item.mProjectDataItem.strPrjURL != null) {
                    itemMap.put(item.mProjectDataItem.strPrjURL, item);
                }
            }
            currentProjectIndex = currentUrl == null ? -1 : findIndex(currentUrl);
            loaded = true;
        }
    }

    public void reload() {
        synchronizeWith(null);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DataItemProject getProjectAt(int index) {
        ProjectItem item = getProjectItem(index);
        return item == null ? null : item.mProjectDataItem;
    }

    @Override
    public int findIndex(String strPrjUrl) {
        if (TextUtils.isEmpty(strPrjUrl)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            DataItemProject project = items.get(i).mProjectDataItem;
            if (project != null && strPrjUrl.equals(project.strPrjURL)) {
                return i;
            }
        }
        return -1;
    }

    // ---- the current project ----

    public ProjectItem getProjectItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public ProjectItem getProjectItem() {
        return getProjectItem(currentProjectIndex);
    }

    public ProjectItem getCurrentProjectItem() {
        return getProjectItem();
    }

    @Override
    public ProjectItem getCurrentItem() {
        return getProjectItem();
    }

    /**
     * Makes the item current, adding it to the stack when it is not there yet.
     */
    public void setProjectItem(ProjectItem item) {
        if (item == null) {
            currentProjectIndex = -1;
            return;
        }
        int index = items.indexOf(item);
        if (index < 0) {
            items.add(item);
            index = items.size() - 1;
        }
        if (item.mProjectDataItem != null && item.mProjectDataItem.strPrjURL != null) {
            itemMap.put(item.mProjectDataItem.strPrjURL, item);
        }
        currentProjectIndex = index;
    }

    @Override
    public DataItemProject getCurrentProject() {
        ProjectItem item = getProjectItem();
        return item == null ? null : item.mProjectDataItem;
    }

    /** The current project's stored data (the music page's name for getCurrentProject). */
    public DataItemProject getCurrentStoryboardData() {
        return getCurrentProject();
    }

    public DataItemProject getCurrentProjectData() {
        return getCurrentProject();
    }

    public DataItemProject getCurrentProjectDataItem() {
        return getCurrentProject();
    }

    public long getCurrentProjectId() {
        DataItemProject project = getCurrentProject();
        return project == null ? -1 : project._id;
    }

    public QStoryboard getCurrentStoryboard() {
        ProjectItem item = getProjectItem();
        return item == null ? null : item.mStoryBoard;
    }

    @Override
    public QStoryboard getStoryboard() {
        return getCurrentStoryboard();
    }

    public void setModified(boolean modified) {
        DataItemProject project = getCurrentProject();
        if (project != null) {
            project.iIsModified = modified ? 1 : 0;
        }
    }

    public void setMvProject(boolean mv) {
        mvProject = mv;
        DataItemProject project = getCurrentProject();
        if (project != null) {
            project.setMVPrj(mv);
        }
    }

    public boolean isMvProject() {
        return mvProject;
    }

    // ---- creating and saving ----

    /**
     * Creates an empty project (a new .prj path in the engine's project folder and an empty
     * storyboard), puts it on the stack and makes it current. extraParams are key, value pairs
     * kept in the project's extra JSON.
     */
    public ProjectItem createNewProject(Context context, Handler handler, boolean isMvProject, String... extraParams) {
        DataItemProject project = new DataItemProject();
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        project.strPrjURL = newProjectPath(now);
        project.strCreateTime = now;
        project.strModifyTime = now;
        project.setMVPrj(isMvProject);
        if (extraParams != null && extraParams.length > 1) {
            try {
                org.json.JSONObject extra = new org.json.JSONObject(TextUtils.isEmpty(project.strExtra) ? "{}" : project.strExtra);
                for (int i = 0; i + 1 < extraParams.length; i += 2) {
                    extra.put(extraParams[i], extraParams[i + 1]);
                }
                project.strExtra = extra.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QStoryboard storyboard = new QStoryboard();
        try {
            storyboard.init(EngineContext.getEngine(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ProjectItem item = new ProjectItem(project, storyboard);
        item.mClipModelCacheList = new ClipModelCacheList();
        mvProject = isMvProject;
        setProjectItem(item);
        return item;
    }

    public ProjectItem createProject(Context context, Handler handler, boolean isMvProject, String... extraParams) {
        return createNewProject(context, handler, isMvProject, extraParams);
    }

    private static String newProjectPath(String stamp) {
        String dir = null;
        try {
            dir = EngineContext.getInstance().getProjectDir();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(dir)) {
            dir = System.getProperty("java.io.tmpdir") + File.separator + "projects" + File.separator;
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        new File(dir).mkdirs();
        String path = dir + stamp + ".prj";
        int n = 1;
        while (new File(path).exists()) {
            path = dir + stamp + "_" + n++ + ".prj";
        }
        return path;
    }

    /**
     * Saves the storyboard of the project at prjURL to its file and the row to the project table.
     * Returns 0 on success, another value on failure.
     */
    public int saveProject(ContentResolver resolver, String prjURL, int flag, boolean async) {
        int index = findIndex(prjURL);
        ProjectItem item = index >= 0 ? getProjectItem(index) : getProjectItem();
        return saveProject(async, null, item);
    }

    public int saveProject(boolean async, Handler handler, ProjectItem item) {
        if (item == null || item.mProjectDataItem == null) {
            return 1;
        }
        DataItemProject project = item.mProjectDataItem;
        int result = 0;
        if (item.mStoryBoard != null && !TextUtils.isEmpty(project.strPrjURL)) {
            try {
                result = item.mStoryBoard.saveProject(project.strPrjURL, null);
                project.iPrjClipCount = item.mStoryBoard.getClipCount();
                project.iPrjDuration = item.mStoryBoard.getDuration();
            } catch (Throwable e) {
                e.printStackTrace();
                result = 1;
            }
        }
        if (result != 0) {
            return result;
        }
        project.strModifyTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        persist(project);
        project.iIsModified = 0;
        return result;
    }

    /**
     * Saves the current project when it has unsaved changes.
     */
    public void autoSave() {
        DataItemProject project = getCurrentProject();
        if (project != null && project.isProjectModified()) {
            saveProject(false, null, getProjectItem());
        }
    }

    @Override
    protected void beforeSave(DataItemProject prj) {
        if (prj != null && TextUtils.isEmpty(prj.strCreateTime)) {
            prj.strCreateTime = prj.strModifyTime;
        }
    }

    /**
     * Copies the project file to prjURL + suffix (e.g. ".advancebackup").
     */
    public boolean backupProject(String prjURL, String suffix) {
        if (TextUtils.isEmpty(prjURL) || !new File(prjURL).exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(prjURL);
             OutputStream out = new FileOutputStream(prjURL + suffix)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The figures of a storyboard sent with the export events: clip count and duration (ms).
     */
    public static HashMap<String, String> buildExportData(QStoryboard storyboard) {
        HashMap<String, String> data = new HashMap<>();
        if (storyboard == null) {
            return data;
        }
        try {
            data.put("clipCount", String.valueOf(storyboard.getClipCount()));
            data.put("duration", String.valueOf(storyboard.getDuration()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Makes sure the folder of a clip file to be written exists.
     */
    public static boolean prepareClipFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Puts a media file into the current storyboard at index (past the end: appended), with its
     * media info and length (ClipUtils.createClip). start and length (ms) trim a video; -1 keeps
     * the whole file. Returns 0 on success.
     */
    public int insertClip(String path, int index, int start, int length, Integer rotate) {
        QStoryboard storyboard = getCurrentStoryboard();
        if (storyboard == null || TextUtils.isEmpty(path)) {
            return 1;
        }
        try {
            xiaoying.engine.clip.QClip clip = com.taltalia.mobile.engine.util.ClipUtils.createClip(path);
            if (clip == null) {
                return 1;
            }
            if (start >= 0 && length > 0) {
                clip.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_SRC_RANGE, new xiaoying.engine.base.QRange(start, length));
                clip.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_RANGE, new xiaoying.engine.base.QRange(0, length));
            }
            if (rotate != null && rotate % 360 != 0) {
                // the clip rotation property, as ClipRotationOp sets it
                clip.setProperty(12315, rotate);
            }
            int position = Math.max(0, Math.min(index, storyboard.getClipCount()));
            int result = storyboard.insertClip(clip, position);
            if (result == 0) {
                setModified(true);
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Camera clips (CameraClipSaver): puts the kept range of a recorded file into the current
     * storyboard at index. The engine stand-in has no time-scale or music track, so timeScale and
     * the music (path, trim) are not applied here. Returns 0 on success.
     */
    public int insertClip(String path, int index, ClipTrimInfo trimInfo, float timeScale,
                          String musicPath, int musicTrimTime) {
        if (trimInfo == null) {
            return insertClip(path, index, -1, -1, null);
        }
        return insertClip(path, index, trimInfo.startPos, trimInfo.getLength(), null);
    }

    /**
     * Camera clips (CameraClipSaver): the recorded file goes into the project database's clip
     * table (once per file) and is referenced from the current project; a project not saved yet
     * references it under Integer.MAX_VALUE, which the project adopts when it is saved. Returns the
     * clip's id, -1 when nothing was recorded.
     */
    public long addClipItem(com.taltalia.mobile.engine.model.clip.DataItemClip clipItem) {
        if (clipItem == null || TextUtils.isEmpty(clipItem.strClipURL)) {
            return -1;
        }
        com.taltalia.mobile.engine.project.db.ProjectDatabase db =
                com.taltalia.mobile.engine.project.db.ProjectDatabase.getInstance();
        long clipId = db.getClipDao().getIdByUrl(clipItem.strClipURL);
        if (clipId == -1) {
            clipId = db.getClipDao().addClip(clipItem.strClipURL);
        }
        DataItemProject project = getCurrentProject();
        long projectId = project == null || project._id == -1 ? Integer.MAX_VALUE : project._id;
        db.getClipRefDao().setReference(projectId, clipId, true);
        return clipId;
    }

    /**
     * Camera clips (CameraClipSaver): the filter the clip was recorded with goes onto the clip at
     * index. The engine stand-in keeps no per-filter configuration, so configureIndex is not stored.
     * Returns 0 on success.
     */
    public int setClipEffect(int index, String effectPath, int configureIndex) {
        QStoryboard storyboard = getCurrentStoryboard();
        if (storyboard == null || TextUtils.isEmpty(effectPath)) {
            return 1;
        }
        int result = com.taltalia.mobile.engine.util.ClipUtils.setClipFilter(storyboard, index, effectPath, 0);
        if (result == 0) {
            setModified(true);
        }
        return result;
    }

    // ---- clip cache ----

    /**
     * Rebuilds the empty clip cache of the current item when it has none.
     */
    public void refreshProjectCache() {
        ProjectItem item = getProjectItem();
        if (item != null && item.mClipModelCacheList == null) {
            item.mClipModelCacheList = new ClipModelCacheList();
        }
    }

    /**
     * Marks the clip cache of the current item as loaded and tells the handler
     * (MSG_CLIP_CACHE_READY).
     */
    public void loadClipCache(Handler handler, boolean notify) {
        ProjectItem item = getProjectItem();
        if (item == null) {
            return;
        }
        refreshProjectCache();
        item.setCacheFlag(item.getCacheFlag() | CACHE_FLAG_CLIPS_LOADED);
        if (notify && handler != null) {
            handler.sendEmptyMessage(MSG_CLIP_CACHE_READY);
        }
    }

    /**
     * Folder for compressed copies of imported media, next to the projects.
     */
    public String getCompressedDir() {
        String dir = null;
        try {
            dir = EngineContext.getInstance().getProjectDir();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(dir)) {
            dir = System.getProperty("java.io.tmpdir") + File.separator;
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        return dir + ".compressed" + File.separator;
    }

    @Override
    public void release() {
        for (ProjectItem item : items) {
            item.release();
        }
        items.clear();
        itemMap.clear();
        currentProjectIndex = -1;
        loaded = false;
    }
}
