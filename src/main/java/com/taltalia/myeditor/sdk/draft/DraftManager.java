/*
 * Keeps the studio's draft list: loadProjectList reads every row from the project table, keeps the
 * live rows whose .prj file exists (optionally of one theme type), sorts them newest first and
 * caches them in drafts under that list's own lock. getList, getCount and getProjectById read only
 * that cache, so they see nothing until a load has run. remove, renameDraft and copyDraft write
 * through to ProjectManager and the file system and then patch the cache. Export tags are kept
 * apart, in shared preferences keyed by project url.
 */
package com.taltalia.myeditor.sdk.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The draft list of the studio: the project rows of the project table whose .prj file still
 * exists, newest first. loadProjectList reads the table; getList returns the last list read.
 */
public class DraftManager {
    static final String PREF_NAME = "draft_manager";
    /**
     * Full preference key is this prefix plus the project url, e.g. "export_tag_/d/a.prj".
     */
    static final String KEY_EXPORT_TAG_PREFIX = "export_tag_";

    private static volatile DraftManager instance;
    /**
     * Guarded by its own monitor; loadProjectList replaces its contents wholesale, copyDraft and
     * remove patch it in place.
     */
    private final List<ProjectEntity> drafts = new ArrayList<>();

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the drafts from the project table. type 0 = every draft.
     */
    public List<ProjectEntity> loadProjectList(Context context, int type) {
        List<ProjectEntity> all;
        // A failed table read is treated as an empty table, so the cached list is cleared rather
        // than left stale.
        try {
            all = ProjectManager.getInstance().getAllProjects();
        } catch (RuntimeException e) {
            e.printStackTrace();
            all = null;
        }
        List<ProjectEntity> list = new ArrayList<>();
        if (all != null) {
            for (ProjectEntity entity : all) {
                // Rows flagged deleted (any non-zero isDeleted) are skipped.
                if (entity == null || entity.isDeleted != 0) {
                    continue;
                }
                // Rows whose project file is gone are left out of the list but stay in the table.
                if (TextUtils.isEmpty(entity.prj_url) || !new File(entity.prj_url).exists()) {
                    continue;
                }
                // type 0 keeps every theme type; any other value keeps only rows with that exact
                // themeType.
                if (type != 0 && entity.themeType != type) {
                    continue;
                }
                list.add(entity);
            }
        }
        // Descending string order on modifyTime; null counts as "", the smallest string, so
        // undated drafts go last. This equals time order only when every stamp has the same
        // fixed-width digit form.
        Collections.sort(list, new Comparator<ProjectEntity>() {
            @Override
            public int compare(ProjectEntity a, ProjectEntity b) {
                String ta = a.modifyTime == null ? "" : a.modifyTime;
                String tb = b.modifyTime == null ? "" : b.modifyTime;
                return tb.compareTo(ta);
            }
        });
        // The cache gets the same entity objects but its own list, so later edits to the returned
        // list do not touch it.
        synchronized (drafts) {
            drafts.clear();
            drafts.addAll(list);
        }
        return list;
    }

    public List<ProjectEntity> getList() {
        synchronized (drafts) {
            // Returns a copy so callers can iterate while another thread reloads or removes
            // drafts.
            return new ArrayList<>(drafts);
        }
    }

    public int getCount() {
        synchronized (drafts) {
            return drafts.size();
        }
    }

    public ProjectEntity getProjectById(long id) {
        synchronized (drafts) {
            for (ProjectEntity entity : drafts) {
                // Finds only drafts present in the cache from the last load or copy.
                if (entity._id == id) {
                    return entity;
                }
            }
        }
        return null;
    }

    public ProjectEntity getProjectById(Long id) {
        return id == null ? null : getProjectById(id.longValue());
    }

    /**
     * Deletes the draft: its row, its project file and its thumbnail.
     */
    public void remove(Long id) {
        if (id == null) {
            return;
        }
        // Looked up before the row is deleted so the file paths are still known; for an id not in
        // the cache the row is deleted but its files remain.
        ProjectEntity entity = getProjectById(id);
        try {
            ProjectManager.getInstance().delete(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (entity != null) {
            deleteFile(entity.prj_url);
            deleteFile(entity.prjThumbnail);
        }
        synchronized (drafts) {
            for (int i = drafts.size() - 1; i >= 0; i--) {
                // Walks backwards so removing an entry does not skip the one after it; every
                // cached entry with this id is dropped.
                if (drafts.get(i)._id == id) {
                    drafts.remove(i);
                }
            }
        }
    }

    /** DraftRenameUtils' name for renameDraft (drafts without a name get their creation time). */
    public void rename(ProjectEntity entity, String name) {
        renameDraft(entity, name);
    }

    public void renameDraft(ProjectEntity entity, String name) {
        if (entity == null) {
            return;
        }
        // All three name fields get the same value.
        entity.prj_name = name;
        entity.prjName = name;
        entity.title = name;
        try {
            ProjectManager.getInstance().saveProject(entity);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the draft's project file and row; the copy is flagged isCopy and comes first in the
     * list. Returns null when the file cannot be copied.
     */
    public ProjectEntity copyDraft(ProjectEntity source) {
        if (source == null || TextUtils.isEmpty(source.prj_url) || !new File(source.prj_url).exists()) {
            return null;
        }
        // The ".prj" suffix is cut off so the marker goes before the extension: "/d/a.prj" becomes
        // "/d/a_copy.prj", then "/d/a_copy1.prj", "/d/a_copy2.prj" while those exist.
        String base = source.prj_url.endsWith(".prj") ? source.prj_url.substring(0, source.prj_url.length() - 4) : source.prj_url;
        String target = base + "_copy.prj";
        int n = 1;
        while (new File(target).exists()) {
            target = base + "_copy" + n++ + ".prj";
        }
        if (!copyFile(source.prj_url, target)) {
            return null;
        }
        ProjectEntity copy = new ProjectEntity();
        copy.prj_url = target;
        copy.prj_name = source.prj_name;
        copy.prjName = source.prjName;
        copy.title = source.title;
        // The copy gets its own thumbnail file, so deleting either draft leaves the other's
        // thumbnail; without a source file the original path is shared, and a failed copy gives
        // null.
        copy.prjThumbnail = copyThumbnail(source.prjThumbnail);
        copy.coverUrl = source.coverUrl;
        copy.prjVersion = source.prjVersion;
        copy.createTime = source.createTime;
        copy.modifyTime = source.modifyTime;
        copy.clipCount = source.clipCount;
        copy.duration = source.duration;
        copy.streamWidth = source.streamWidth;
        copy.streamHeight = source.streamHeight;
        copy.themeType = source.themeType;
        copy.cameraCode = source.cameraCode;
        copy.extra = source.extra;
        copy.usedEffectTempId = source.usedEffectTempId;
        copy.isCopy = true;
        try {
            // saveProject writes the new row id into copy._id.
            ProjectManager.getInstance().saveProject(copy);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        synchronized (drafts) {
            // Put first to match the newest-first order, although its modifyTime equals the
            // source's; the next load sorts it by that time.
            drafts.add(0, copy);
        }
        return copy;
    }

    /**
     * A draft counts as exported once an export file was recorded for it and is still on disk.
     */
    public static boolean isExported(ProjectEntity entity) {
        if (entity == null) {
            return false;
        }
        // prjExportUrl wins over exportUrl when both are set.
        String url = !TextUtils.isEmpty(entity.prjExportUrl) ? entity.prjExportUrl : entity.exportUrl;
        return !TextUtils.isEmpty(url) && new File(url).exists();
    }

    /**
     * Remembers the export tag (where the export was started from) of a project.
     */
    public void recordProject(Context context, String prjUrl, String exportTag) {
        if (context == null || TextUtils.isEmpty(prjUrl)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A null tag is stored as "", the same value getExportTag returns for an unknown project.
        prefs.edit().putString(KEY_EXPORT_TAG_PREFIX + prjUrl, exportTag == null ? "" : exportTag).apply();
    }

    public String getExportTag(Context context, String prjUrl) {
        if (context == null || TextUtils.isEmpty(prjUrl)) {
            return "";
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_EXPORT_TAG_PREFIX + prjUrl, "");
    }

    /**
     * How the project was started: its camera code (0 = from the gallery).
     */
    public int getLaunchType(Context context, DataItemProject project) {
        return project == null ? 0 : project.iCameraCode;
    }

    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only regular files are deleted; a missing path or a directory is left as it is.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private static String copyThumbnail(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        // A dot counts as an extension only after the last '/': "/t/x.jpg" gives "/t/x_copy.jpg",
        // while "/a.b/thumb" gives "/a.b/thumb_copy".
        String thumbBase = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
        String ext = path.substring(thumbBase.length());
        String thumbTarget = thumbBase + "_copy" + ext;
        int m = 1;
        while (new File(thumbTarget).exists()) {
            thumbTarget = thumbBase + "_copy" + m++ + ext;
        }
        return copyFile(path, thumbTarget) ? thumbTarget : null;
    }

    private static boolean copyFile(String from, String to) {
        // Both streams are closed by try-with-resources; any I/O error gives false instead of an
        // exception.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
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
}
