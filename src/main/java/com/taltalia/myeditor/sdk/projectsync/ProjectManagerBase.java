/*
 * Base for a project edit stack: it keeps editor items of type T in an ordered list and a map
 * keyed by project URL, with a current position in currentIndex from BaseProjectManager. The
 * lookup methods here (current item, project at index, count, storyboard) return null, 0, -1 or
 * false until a subclass overrides them. Persistence goes through the static helpers, which
 * convert between DataItemProject and ProjectEntity and call the ProjectManager singleton. persist
 * runs the beforeSave hook and then saves, and deleteProject clears the row, the cover, any files
 * and the in-memory item.
 */
package com.taltalia.myeditor.sdk.projectsync;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * 对工程编辑栈的抽象
 *
 * @param <T> 编辑栈的实际树立
 */
public abstract class ProjectManagerBase<T extends EditorModelBase> extends BaseProjectManager {

    /**
     * Ordered items; index positions here are what currentIndex refers to. CopyOnWriteArrayList
     * iterators see a snapshot, so a walk over the list is not broken by a concurrent remove.
     */
    protected CopyOnWriteArrayList<T> items;

    /**
     * Items keyed by project URL; deleteProject removes the entry by the same URL it was given.
     */
    protected HashMap<String, T> itemMap = new HashMap<String, T>();

    protected HandlerThread workerThread = null;

    protected ProjectManagerBase() {
    }

    /**
     * With this default, indexOfId finds nothing unless a subclass overrides it together with
     * getCount.
     */
    public DataItemProject getProjectAt(int index) {
        return null;
    }

    public void prepareProject(Context context, String prjURL, int cameraCode,
                               boolean hasRealProject) {
    }

    public boolean initWorker(Handler callbackHandler, boolean useMutex) {
        return false;
    }

    public boolean hasPendingChanges() {
        return false;
    }

    /**
     * 保存当前正在编辑的工程到磁盘
     */
    public final void saveCurrent() {
        // Saves only when a current item exists, but it saves getCurrentProject(); saveToDb
        // returns at once if that is null. beforeSave is not called here, unlike in persist.
        // Exceptions are printed and not rethrown.
        EditorModelBase item = getCurrentItem();
        if (item != null) {
            DataItemProject prj = getCurrentProject();
            try {
                saveToDb(prj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Same as getStoryboard: the current project's storyboard. */
    public QStoryboard getCurrentStoryboard() {
        return getStoryboard();
    }

    public QStoryboard getStoryboard() {
        return null;
    }

    public DataItemProject getCurrentProject() {
        return null;
    }

    public EditorModelBase getCurrentItem() {
        return null;
    }

    /**
     * Makes sure the current item is set up (its data row read); returns it, or null.
     */
    /** The item of the current project (the export screens' name for getCurrentItem). */
    public EditorModelBase getCurrentProjectItem() {
        return getCurrentItem();
    }

    /**
     * Reloads the data row only when the item already has a stored id (not -1) and a URL. If the
     * lookup returns null, the old data item is kept, so the result is never replaced with null.
     */
    public EditorModelBase loadCurrentProjectItem() {
        EditorModelBase item = getCurrentItem();
        if (item != null && item.mProjectDataItem != null && item.mProjectDataItem._id != -1
                && item.mProjectDataItem.strPrjURL != null) {
            DataItemProject fresh = getProject(item.mProjectDataItem.strPrjURL);
            if (fresh != null) {
                item.mProjectDataItem = fresh;
            }
        }
        return item;
    }

    public void release() {
    }

    public List<T> getItems() {
        // Returns the field itself, so callers share the live list, which is null until a subclass
        // sets it.
        return items;
    }

    protected void deleteCoverFile(String strPrjUrl) {
        // The cover path is read from the database row, so this must run before the row is
        // deleted.
        ProjectEntity entity = ProjectManager.getInstance().getProjectByUrl(strPrjUrl);
        if (entity != null) {
            String covertUrl = entity.coverUrl;//封面地址
            if (!TextUtils.isEmpty(covertUrl)) {
                FileUtils2.deleteFile(covertUrl);
            }

        }
    }

    protected void deleteMediaByPath(Context context, String path) {
        // Without a context there is no ContentResolver, so nothing is removed.
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            // Removes MediaStore video entries whose DATA column equals path; any Throwable is
            // printed and ignored.
            resolver.delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "= ?",
                    new String[]{path});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void persist(DataItemProject prj) {
        if (prj != null) {
            // beforeSave runs first so that changes made by a subclass are included in the saved
            // entity.
            beforeSave(prj);

            //持久化到数据库
            ProjectEntity entity = saveToDb(prj);
            if (entity != null) {
                prj._id = entity._id;
            }
        }
    }

    /**
     * Invoked before the project is saved to the database.
     */
    protected abstract void beforeSave(DataItemProject prj);


    public int findIndex(String strPrjUrl) {
        return -1;
    }

    /**
     * Scans positions 0 to getCount()-1, skips null entries, and returns the first match or -1.
     * Example: ids [5, null, 9] with id 9 gives 2.
     */
    public int indexOfId(long id) {
        int count = getCount();
        int index = -1;
        for (int i = 0; i < count; ++i) {
            DataItemProject currentPI = getProjectAt(i);
            if (null != currentPI) {
                if (id == currentPI._id) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public int getCount() {
        return 0;
    }

    /**
     * Removes the project: its row, its cover and (when deleteFiles) its .prj file, and drops it
     * from this stack.
     */
    public void deleteProject(Context context, String strPrjUrl, int flag, boolean deleteFiles) {
        // An empty or null URL is a no-op, so no lookup is made.
        if (TextUtils.isEmpty(strPrjUrl)) {
            return;
        }
        // The cover goes first because its path comes from the row deleted next.
        deleteCoverFile(strPrjUrl);
        ProjectEntity entity = ProjectManager.getInstance().getProjectByUrl(strPrjUrl);
        if (entity != null) {
            ProjectManager.getInstance().delete(entity._id);
        }
        // The file is removed even when no row was found.
        if (deleteFiles) {
            FileUtils2.deleteFile(strPrjUrl);
        }
        T item = itemMap.remove(strPrjUrl);
        if (items != null && item != null) {
            // The index is taken before removal so currentIndex can be adjusted. Removing the
            // current item sets it to -1, and removing an earlier one shifts it down. Example:
            // [A,B,C] with current 2 and A removed gives 1, still C.
            int index = items.indexOf(item);
            items.remove(item);
            if (index >= 0 && currentIndex == index) {
                currentIndex = -1;
            } else if (index >= 0 && currentIndex > index) {
                currentIndex--;
            }
            // Released only after it has left both the map and the list.
            item.release();
        }
    }

    public void synchronizeWith(Context ctx) {
        synchronized (this) {
        }
    }

    /**
     * Get Project from database by project URL
     */
    public static DataItemProject getProject(String projectUrl) {
        ProjectEntity entity = ProjectManager.getInstance().getProjectByUrl(projectUrl);
        if (entity == null) {
            return null;
        }
        DataItemProject item = new DataItemProject();
        item._id = entity._id;
        item.strPrjURL = entity.prj_url;
        item.strPrjExportURL = entity.prjExportUrl;
        item.iPrjClipCount = entity.clipCount;
        item.iPrjDuration = (int) entity.duration;
        item.strPrjThumbnail = entity.prjThumbnail;
        item.strCoverURL = entity.coverUrl;
        item.strExportCoverURL = entity.exportCoverUrl;
        item.strPrjVersion = entity.prjVersion;
        item.strCreateTime = entity.createTime;
        item.strModifyTime = entity.modifyTime;
        item.iIsDeleted = entity.isDeleted;
        item.iIsModified = entity.isModified;
        item.streamWidth = entity.streamWidth;
        item.streamHeight = entity.streamHeight;
        item.usedEffectTempId = entity.usedEffectTempId;
        item.todoCode = entity.todoCode;
        item.editStatus = entity.editStatus;
        item.iCameraCode = entity.cameraCode;
        item.entrance = entity.entrance;
        item.videoTemplateInfo = entity.videoTemplateInfo;
        item.nDurationLimit = entity.durationLimit;
        item.prjThemeType = entity.themeType;
        item.strPrjTitle = entity.title;
        item.strVideoDesc = entity.videoDesc;
        item.strActivityData = entity.activityData;
        item.strExtra = entity.extra;
        item.prjName = entity.prjName;
        return item;
    }

    public static DataItemProject getProjectByUrl(String projectUrl) {
        return getProject(projectUrl);
    }

    /**
     * Get all project list from database
     */
    public static ArrayList<DataItemProject> listProjects() {
        ArrayList<DataItemProject> data = new ArrayList<>();
        List<ProjectEntity> entities = ProjectManager.getInstance().getAllProjects();
        if (entities == null) {
            return data;
        }
        DataItemProject item;
        for (ProjectEntity entity : entities) {
            item = new DataItemProject();
            item._id = entity._id;
            item.strPrjURL = entity.prj_url;
            // Rows whose .prj file is missing on disk are skipped, not returned, and the check
            // runs before the other fields are copied; the rows themselves stay in the database.
            if (!FileUtils2.isFileExisted(item.strPrjURL)) {
                continue;
            }
            item.strPrjExportURL = entity.prjExportUrl;
            item.iPrjClipCount = entity.clipCount;
            item.iPrjDuration = (int) entity.duration;
            item.strPrjThumbnail = entity.prjThumbnail;
            item.strCoverURL = entity.coverUrl;
            item.strExportCoverURL = entity.exportCoverUrl;
            item.strPrjVersion = entity.prjVersion;
            item.strCreateTime = entity.createTime;
            item.strModifyTime = entity.modifyTime;
            item.iIsDeleted = entity.isDeleted;
            item.iIsModified = entity.isModified;
            item.streamWidth = entity.streamWidth;
            item.streamHeight = entity.streamHeight;
            item.usedEffectTempId = entity.usedEffectTempId;
            item.todoCode = entity.todoCode;
            item.editStatus = entity.editStatus;
            item.iCameraCode = entity.cameraCode;
            item.entrance = entity.entrance;
            item.videoTemplateInfo = entity.videoTemplateInfo;
            item.nDurationLimit = entity.durationLimit;
            item.prjThemeType = entity.themeType;
            item.strPrjTitle = entity.title;
            item.strVideoDesc = entity.videoDesc;
            item.strActivityData = entity.activityData;
            item.strExtra = entity.extra;
            item.prjName = entity.prjName;
            data.add(item);
        }

        return data;
    }

    /**
     * Save an item to database
     */
    public static ProjectEntity saveToDb(DataItemProject item) {
        // A null item yields null and no database call.
        if (item == null) {
            return null;
        }

        ProjectEntity entity = ProjectEntityMapper.toEntity(item);
        // saveProject inserts or updates the row and writes the assigned id into the entity.
        ProjectManager.getInstance().saveProject(entity);
        // With the id written back into the item, the next toEntity call carries it instead of -1.
        item._id = entity._id;

        return entity;
    }

    @Deprecated
    public static int countProjectFiles() {
        // Counts names in the project directory that end in ".prj" and do not contain "_zip".
        // Example: "a.prj", "b_zip.prj" and "c.txt" give 1.
        String prjDir = EngineContext.getInstance().getProjectDir();
        if (!FileUtils2.isDirectoryExisted(prjDir)) {
            return 0;
        }
        File dir = new File(prjDir);
        String[] files = dir.list();
        // File.list returns null on an I/O error, which counts as 0 here.
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (String file : files) {
            if (!TextUtils.isEmpty(file)
                    && !file.contains("_zip")
                    && file.endsWith(".prj")) {
                count++;
            }
        }

        return count;
    }

}
