/*
 * Works out display titles and cache file names for media paths, and reads audio names and indexes
 * from the template database. resolveTitle tries four sources in a fixed order and stops at the
 * first non-empty title, using getDbAudioName as its third source. The database helpers fetch the
 * template audio DAO from the factory on every call.
 */
package com.taltalia.myeditor.explorer.mediainfo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.db.TemplateDBFactory;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;
import com.taltalia.myeditor.videoeditor.model.MediaItem;

/**
 * 媒体信息工具：
 *  - 音频标题解析：传入名称 / 应用数据目录记录 / 模板库 / 媒体条目信息 多级优先级
 *  - 缓存文件名 MD5 生成
 *  - DB 查 audio name / index
 */
public class MediaInfo {

    /** 按优先级解析音频显示名. */
    public static String resolveTitle(Context context, String srcPath, String plainName) {
        // A non-empty name from the caller always wins, so no lookup or DAO access happens.
        if (!TextUtils.isEmpty(plainName)) return plainName;

        String title = "";
        // Only paths containing the app's relative data directory are looked up through
        // AccessChecker; other paths go straight to the database step.
        if (TextUtils.indexOf(srcPath, CommonConfigure.getIns().APP_DATA_PATH_RELATIVE) >= 0) {
            AccessChecker c = new AccessChecker(context);
            title = c.findTitle(srcPath);
            c.release();
        }
        if (TextUtils.isEmpty(title)) {
            title = getDbAudioName(srcPath);
        }
        if (TextUtils.isEmpty(title)) {
            // As a last resort, a throwaway MediaItem is filled by the loader and its title is
            // taken, which may still be empty or null when every source fails.
            MediaItem mi = new MediaItem();
            mi.path = srcPath;
            MediaItemInfoLoader.loadItemInfo(context, mi, 2);
            title = mi.title;
        }
        return title;
    }

    /** 读取 MediaMetadataRetriever 的 title；失败或为空时返回 fallback. */
    public static String readMetadataTitle(String path, String fallback) {
        String result = fallback;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String t = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (!TextUtils.isEmpty(t)) result = t;
        } catch (Exception ignored) {
        } finally {
            if (TextUtils.isEmpty(result)) result = fallback;
            try {
                mmr.release();
            } catch (Exception ignoredRelease) {
            }
        }
        return result;
    }

    /** srcPath → "md5(path).ext"；路径为空返回 null，无扩展名时返回文件名. */
    public static String buildCacheFileName(String path) {
        if (TextUtils.isEmpty(path)) return null;
        String basename = path.substring(path.lastIndexOf('/') + 1);
        if (basename.startsWith("\"")) basename = basename.substring(1);
        if (basename.endsWith("\"")) basename = basename.substring(0, basename.length() - 1);
        // The extension is the text after the last dot of the unquoted base name, so "/m/a.b.mp3"
        // gives md5("/m/a.b.mp3") + ".mp3". For "song" or "song." split leaves one part, so the
        // plain base name is returned without hashing.
        String[] parts = basename.split("\\.");
        String ext = parts.length > 1 ? parts[parts.length - 1] : null;
        String md5 = MD5.md5(path);
        return (ext != null) ? md5 + "." + ext : basename;
    }

    /** template_db 封装：audio name. */
    public static String getDbAudioName(String path) {
        TemplateAudioDao dao = TemplateDBFactory.getInstance().getTemplateAudioDao();
        if (dao == null) return null;
        DBTemplateAudioInfo info = dao.findByFilePath(path);
        return info != null ? info.name : null;
    }

    /** template_db 封装：audio index，未命中返回 "0". */
    public static String getDbAudioIndex(String path) {
        TemplateAudioDao dao = TemplateDBFactory.getInstance().getTemplateAudioDao();
        if (dao == null) return null;
        DBTemplateAudioInfo info = dao.findByFilePath(path);
        // A missing DAO yields null while a missing record yields "0", so callers can tell the two
        // cases apart.
        return info == null ? "0" : info.index;
    }
}
