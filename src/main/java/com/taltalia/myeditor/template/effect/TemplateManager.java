package com.taltalia.myeditor.template.effect;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import xiaoying.engine.base.QStyle;

/**
 * The installed templates (.xyt files) as the editor asks for them: id <-> path, title, external
 * files (thumbnail ...), item data, and id lists filtered by type and layout condition. The records
 * come from the template component (TemplateUtils / XytManager); a template counts as present
 * only while its file exists.
 */
public class TemplateManager {
    /** The "none" theme. */
    public static final long NONE_THEME_ID = 72057594037927936L;
    /** External file id of a template's thumbnail. */
    public static final int FILE_ID_THUMBNAIL = 3;

    /** Condition flag bits (EffectMgr.buildConditionFlags). */
    private static final long FLAG_LAYOUT_MASK = 0x1FL;
    private static final long FLAG_NO_PHOTO = 0x100000L;
    private static final long FLAG_HIDE_DEFAULT = 0x10000L;
    private static final long FLAG_DOWNLOADED_ONLY = 0x20000L;

    private static TemplateManager sInstance;

    private final Set<Long> favoriteIds = new HashSet<Long>();

    protected TemplateManager() {
    }

    public static synchronized TemplateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }
        return sInstance;
    }

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }
    }

    /** Drops the manager and what it keeps; the next getInstance()/init() starts fresh. */
    public static synchronized void uninit() {
        if (sInstance != null) {
            sInstance.favoriteIds.clear();
        }
        sInstance = null;
    }

    /** The template whose ttid is the given one, first in the first list, then in the second. */
    public static TemplateInfo findTemplate(String ttid, List<TemplateInfo> first, List<TemplateInfo> second) {
        return findTemplateInfo(ttid, first, second);
    }

    public static TemplateInfo findTemplateInfo(String ttid, List<TemplateInfo> first, List<TemplateInfo> second) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        TemplateInfo info = findIn(ttid, first);
        return info != null ? info : findIn(ttid, second);
    }

    private static TemplateInfo findIn(String ttid, List<TemplateInfo> list) {
        if (list == null) {
            return null;
        }
        for (TemplateInfo info : list) {
            if (info != null && info.ttid != null && info.ttid.equalsIgnoreCase(ttid)) {
                return info;
            }
        }
        return null;
    }

    // ---- records ----

    protected XytInfo getXytInfo(long ttid) {
        return TemplateUtils.getXytInfo(ttid);
    }

    private static boolean fileExists(String path) {
        return com.taltalia.myeditor.common.FileUtils.isFileExisted(path);
    }

    /** The template file of an installed template, null when it is not there. */
    public String getTemplatePath(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return (info != null && fileExists(info.filePath)) ? info.filePath : null;
    }

    /** The id of the template at the path (or of a "0x..." id string); 0 when unknown. */
    public long getTemplateID(String pathOrTtid) {
        if (TextUtils.isEmpty(pathOrTtid)) {
            return 0L;
        }
        XytInfo info = TemplateUtils.getXytInfo(pathOrTtid);
        if (info != null) {
            return info.ttidLong;
        }
        if (pathOrTtid.startsWith("0x") || pathOrTtid.startsWith("0X")) {
            return TemplateUtils.ttidHexStrToLong(pathOrTtid);
        }
        return 0L;
    }

    /** The template (file path) for an id, as the cover and theme code read it. */
    public String getTemplateId(long ttid) {
        return getTemplatePath(ttid);
    }

    /** The template an effect is built from: its file path. */
    public String getTemplate(long ttid) {
        return getTemplatePath(ttid);
    }

    /** The template file a template clip is made from. */
    public String getTemplateFxTag(long ttid) {
        return getTemplatePath(ttid);
    }

    /** The layout flags of a template (which stream shapes it supports); 0 when unknown. */
    public int getTemplateInfo(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return info == null ? 0 : info.layoutFlag;
    }

    public boolean hasLocalTemplate(long ttid) {
        return getTemplatePath(ttid) != null;
    }

    /** True while the template has no local file yet. */
    public boolean isNeedDownload(long ttid) {
        return !hasLocalTemplate(ttid);
    }

    public boolean needDownload(long ttid) {
        return isNeedDownload(ttid);
    }

    public boolean needsOnlineDownload(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return info == null || info.needDownload || !fileExists(info.filePath);
    }

    /** Came with the app (assets). */
    public boolean isPresetTemplate(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return info != null && info.fromType == FromType.Local.value();
    }

    /** Downloaded (installed from the sd card or a dev folder). */
    public boolean isDownloaded(long ttid) {
        XytInfo info = getXytInfo(ttid);
        return info != null && info.fromType != FromType.Local.value();
    }

    public boolean isInstalled(long ttid) {
        return hasLocalTemplate(ttid);
    }

    public boolean isFavoriteTemplate(long ttid) {
        return favoriteIds.contains(ttid);
    }

    public boolean getFavoriteState(long ttid) {
        return isFavoriteTemplate(ttid);
    }

    public int getFavorite(long ttid) {
        return isFavoriteTemplate(ttid) ? 1 : 0;
    }

    /** The name in the language given; the stored title when the template has none for it. */
    public String getTemplateName(long ttid, int languageId) {
        XytInfo info = getXytInfo(ttid);
        if (info == null) {
            return null;
        }
        String name = null;
        QStyle style = new QStyle();
        if (style.create(info.filePath, null, 0) == 0) {
            name = style.getTemplateName(languageId);
            style.destroy();
        }
        return TextUtils.isEmpty(name) ? info.title : name;
    }

    public String getTemplateTitle(long ttid, int languageId) {
        return getTemplateName(ttid, languageId);
    }

    public TemplateItemData getTemplateItemData(long ttid) {
        XytInfo info = getXytInfo(ttid);
        if (info == null) {
            return null;
        }
        TemplateItemData data = new TemplateItemData();
        data.lID = info.ttidLong;
        // The stored title holds the names by language (JSON); the file's name stands in where
        // the current language has none.
        String name = StyleInfoUtils.getLocalizedTemplateName(info.title, Constants.getLocale());
        data.strTitle = TextUtils.isEmpty(name) ? info.fileName : name;
        data.strPath = info.filePath;
        data.strIcon = getTemplateExternalFile(ttid, 0, FILE_ID_THUMBNAIL);
        data.nFromType = info.fromType == FromType.Local.value() ? 0 : info.fromType;
        data.nConfigureCount = info.configureCount;
        return data;
    }

    public TemplateItemData getTemplateItem(long ttid) {
        return getTemplateItemData(ttid);
    }

    /**
     * The path of an external file packed in the template (fileId 3 = thumbnail, 1002 = video,
     * 1003 = music ...); subIndex picks among several files with the same id. Null when the
     * template or the file is not there.
     */
    public String getTemplateExternalFile(long ttid, int subIndex, int fileId) {
        String path = getTemplatePath(ttid);
        if (path == null) {
            return null;
        }
        QStyle style = new QStyle();
        if (style.create(path, null, 0) != 0) {
            return null;
        }
        try {
            QStyle.QExternalFileInfo[] infos = style.getExternalFileInfos();
            int found = 0;
            if (infos != null) {
                for (QStyle.QExternalFileInfo fi : infos) {
                    if (fi == null || fi.fileID != fileId || TextUtils.isEmpty(fi.fileName)) {
                        continue;
                    }
                    if (found++ < subIndex) {
                        continue;
                    }
                    File file = new File(fi.fileName);
                    if (!file.isAbsolute()) {
                        file = new File(new File(path).getParentFile(), fi.fileName);
                    }
                    return file.getAbsolutePath();
                }
            }
            return null;
        } finally {
            style.destroy();
        }
    }

    /** The template's thumbnail scaled to fit width x height; null when it has none. */
    public Bitmap getTemplateThumbnail(long ttid, int width, int height) {
        String file = getTemplateExternalFile(ttid, 0, FILE_ID_THUMBNAIL);
        if (!fileExists(file)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
        if (bitmap != null && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public Bitmap getThumbnail(long ttid, int width, int height) {
        return getTemplateThumbnail(ttid, width, height);
    }

    /** The condition for a layout mode (1, 2, 4, 8, 16 as QUtils.getLayoutMode gives). */
    public TemplateConditionModel getCondition(int layoutMode) {
        TemplateConditionModel model = new TemplateConditionModel();
        model.mLayoutMode = layoutMode;
        return model;
    }

    /**
     * Installed template ids of a type (the top byte of the id, or the stored template type),
     * filtered by the condition flags: the layout bits keep templates that support one of those
     * layouts, FLAG_NO_PHOTO drops photo templates, FLAG_HIDE_DEFAULT drops the none theme and
     * FLAG_DOWNLOADED_ONLY keeps downloaded ones. Built-in first, then by install time.
     */
    public ArrayList<Long> getTemplateIdList(int templateType, long conditionFlags, long specialFlags) {
        long flags = conditionFlags | specialFlags;
        List<XytInfo> infos = new ArrayList<XytInfo>();
        HashMap<Long, XytInfo> all = TemplateUtils.getAllTemplates();
        for (XytInfo info : all.values()) {
            if (info == null) {
                continue;
            }
            long id = info.ttidLong;
            if (QStyle.QTemplateIDUtils.getTemplateType(id) != templateType && info.templateType != templateType) {
                continue;
            }
            long layouts = flags & FLAG_LAYOUT_MASK;
            if (layouts != 0 && info.layoutFlag != 0 && (info.layoutFlag & layouts) == 0) {
                continue;
            }
            if ((flags & FLAG_NO_PHOTO) != 0 && QStyle.QTemplateIDUtils.isPhotoTemplate(id)) {
                continue;
            }
            if ((flags & FLAG_HIDE_DEFAULT) != 0 && id == NONE_THEME_ID) {
                continue;
            }
            if ((flags & FLAG_DOWNLOADED_ONLY) != 0 && info.fromType == FromType.Local.value()) {
                continue;
            }
            infos.add(info);
        }
        Collections.sort(infos, new Comparator<XytInfo>() {
            @Override
            public int compare(XytInfo a, XytInfo b) {
                boolean aLocal = a.fromType == FromType.Local.value();
                boolean bLocal = b.fromType == FromType.Local.value();
                if (aLocal != bLocal) {
                    return aLocal ? -1 : 1;
                }
                if (a.createTime != b.createTime) {
                    return a.createTime < b.createTime ? -1 : 1;
                }
                return Long.compare(a.ttidLong, b.ttidLong);
            }
        });
        ArrayList<Long> ids = new ArrayList<Long>();
        for (XytInfo info : infos) {
            ids.add(info.ttidLong);
        }
        return ids;
    }

    public ArrayList<Long> getTemplateIdList(int templateType, long flags) {
        return getTemplateIdList(templateType, flags, 0L);
    }

    public ArrayList<Long> getTemplateIds(int templateType, long flags, long filter) {
        return getTemplateIdList(templateType, flags, filter);
    }

    /** The path of the default theme at index (0 = the none theme, then the installed themes). */
    public String getDefaultPath(int index) {
        ArrayList<Long> ids = getTemplateIdList(QStyle.QTemplateIDUtils.getTemplateType(NONE_THEME_ID), 0L);
        ids.remove(Long.valueOf(NONE_THEME_ID));
        ids.add(0, NONE_THEME_ID);
        return (index >= 0 && index < ids.size()) ? getTemplatePath(ids.get(index)) : null;
    }

    /** Deletes an installed template file; it no longer counts as present. */
    public boolean deleteTemplate(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Drop the record first, so the template no longer counts as installed even when the
        // file is already gone.
        boolean removed = TemplateUtils.removeTemplate(path);
        File file = new File(path);
        boolean deleted = file.exists() && file.delete();
        return removed || deleted;
    }

    /**
     * A duration in ms as text: "m:ss" (mode 4 and below: with hours "h:mm:ss"),
     * above 4 always "hh:mm:ss".
     */
    public String formatDuration(long durationMs, int mode) {
        long totalSec = Math.max(0L, durationMs) / 1000L;
        long h = totalSec / 3600L;
        long m = (totalSec % 3600L) / 60L;
        long s = totalSec % 60L;
        if (mode > 4) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    // ---- the template list the template info screens show, grouped by scene (strSceneCode,
    // display name strSceneName), groups in first-seen order; getTemplateList() gives the templates
    // group by group, so getTemplateIndex(group, child) indexes it.

    /** Listens to the shared list; the adapter that registers last is the one kept. */
    public interface TemplateAdapterListener {
    }

    private final List<TemplateInfo> templateList = new ArrayList<TemplateInfo>();
    private final List<TemplateGroupInfo> groups = new ArrayList<TemplateGroupInfo>();
    private TemplateAdapterListener listener;

    public void setAdapterListener(TemplateAdapterListener listener) {
        this.listener = listener;
    }

    public void setListener(TemplateAdapterListener listener) {
        setAdapterListener(listener);
    }

    public TemplateAdapterListener getAdapterListener() {
        return listener;
    }

    /** Replaces the list (null = empty) and regroups it. */
    public synchronized void setTemplateList(Context context, List<TemplateInfo> list) {
        groups.clear();
        templateList.clear();
        if (list == null) {
            return;
        }
        Map<String, TemplateGroupInfo> byCode = new LinkedHashMap<String, TemplateGroupInfo>();
        for (TemplateInfo info : list) {
            if (info == null) {
                continue;
            }
            String code = TextUtils.isEmpty(info.strSceneCode) ? "" : info.strSceneCode;
            TemplateGroupInfo group = byCode.get(code);
            if (group == null) {
                group = new TemplateGroupInfo();
                group.strGroupCode = code;
                group.strGroupDisplayName = info.strSceneName;
                group.thumbPath = info.strSceneIcon;
                group.showGroup = !TextUtils.isEmpty(info.strSceneName);
                group.showList = false;
                byCode.put(code, group);
            }
            group.childList.add(info);
        }
        groups.addAll(byCode.values());
        for (TemplateGroupInfo group : groups) {
            templateList.addAll(group.childList);
        }
    }

    public void updateTemplateList(Context context, List<TemplateInfo> list) {
        setTemplateList(context, list);
    }

    /** The templates, group after group. */
    public synchronized List<TemplateInfo> getTemplateList() {
        return new ArrayList<TemplateInfo>(templateList);
    }

    public synchronized List<TemplateGroupInfo> getTemplateGroups() {
        return new ArrayList<TemplateGroupInfo>(groups);
    }

    public synchronized int getGroupCount() {
        return groups.size();
    }

    public synchronized TemplateGroupInfo getGroupInfo(int groupIndex) {
        return (groupIndex >= 0 && groupIndex < groups.size()) ? groups.get(groupIndex) : null;
    }

    public synchronized int getChildrenCount(int groupIndex) {
        TemplateGroupInfo group = getGroupInfo(groupIndex);
        return group == null ? 0 : group.childList.size();
    }

    /** Index in getTemplateList() of child childIndex of group groupIndex. */
    public synchronized int getTemplateIndex(int groupIndex, int childIndex) {
        int index = 0;
        for (int i = 0; i < groupIndex && i < groups.size(); i++) {
            index += groups.get(i).childList.size();
        }
        return index + childIndex;
    }

    /** The template with that ttid in the current list, null when it is not there. */
    public synchronized TemplateInfo getTemplateInfo(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        for (TemplateInfo info : templateList) {
            if (ttid.equalsIgnoreCase(info.ttid)) {
                return info;
            }
        }
        return null;
    }
}
