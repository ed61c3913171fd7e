package com.taltalia.mobile.engine.project.util;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.ThemeType;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * New project entries (a fresh project folder and file under the engine's project dir), project
 * names and dates, and entries read back from a project file.
 */
public class ProjectFactory {
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public static String formatTimestamp(Date date) {
        return String.valueOf(date.getTime());
    }

    public static String createProjectName(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * A new entry with its own project file "<dir>/<date>/<date>.prj" and its thumbnail picture
     * beside it; themeJson may be empty.
     */
    public static ProjectEntity createEntity(ThemeType type, String dir, String themeJson) {
        Date now = new Date();
        String name = formatDate(now);
        String base = TextUtils.isEmpty(dir) ? EngineContext.getInstance().getProjectDir() : dir;
        File folder = new File(base, name);
        folder.mkdirs();
        ProjectEntity entity = new ProjectEntity();
        entity.prj_url = new File(folder, name + ".prj").getAbsolutePath();
        entity.prj_name = createProjectName(now);
        entity.prjName = entity.prj_name;
        entity.createTime = name;
        entity.modifyTime = name;
        entity.themeType = type == null ? 0 : type.code;
        entity.extra = TextUtils.isEmpty(themeJson) ? null : themeJson;
        entity.isModified = 1;
        // The picture of the project's frame that CoverUtils.saveCover writes on each save, which
        // the drafts pages show (thumbnail in the grids, filePath in the list rows).
        entity.thumbPath = buildCoverPath(folder.getPath(), name, formatTimestamp(now), true);
        entity.thumbnail = entity.thumbPath;
        entity.filePath = entity.thumbPath;
        return entity;
    }

    public static VeMSize getStreamSize(QStoryboard storyboard) {
        return StoryboardUtils.getStreamSize(storyboard);
    }

    /** An entry for an existing project file, from the file and its storyboard; null if unreadable. */
    public static ProjectEntity parseProject(String prjPath) {
        File file = new File(prjPath);
        if (!file.isFile()) {
            return null;
        }
        QStoryboard sb = new QStoryboard();
        sb.init(EngineContext.getEngine(), null);
        if (sb.loadProject(prjPath, null) != 0) {
            sb.unInit();
            return null;
        }
        ProjectEntity entity = new ProjectEntity();
        entity.prj_url = file.getAbsolutePath();
        entity.prj_name = file.getName();
        entity.prjName = entity.prj_name;
        entity.duration = sb.getDuration();
        entity.clipCount = sb.getClipCount();
        VeMSize size = StoryboardUtils.getStreamSize(sb);
        if (size != null) {
            entity.streamWidth = size.width;
            entity.streamHeight = size.height;
        }
        String date = formatDate(new Date(file.lastModified()));
        entity.createTime = date;
        entity.modifyTime = date;
        sb.unInit();
        return entity;
    }

    /**
     * Path of a cover (or, when thumbnail, a timeline thumbnail) picture of the project: in its folder,
     * named after the project file without extension, then "_cover_" / "_thumb_" and the stamp, ".jpg".
     */
    public static String buildCoverPath(String dir, String projectFileName, String stamp, boolean thumbnail) {
        String name = projectFileName == null ? "" : projectFileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String folder = dir == null ? "" : dir;
        if (!folder.isEmpty() && !folder.endsWith(java.io.File.separator)) {
            folder = folder + java.io.File.separator;
        }
        return folder + name + (thumbnail ? "_thumb_" : "_cover_") + stamp + ".jpg";
    }
}
