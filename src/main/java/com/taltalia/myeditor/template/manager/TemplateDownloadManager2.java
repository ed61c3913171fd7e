package com.taltalia.myeditor.template.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.base.QStyle;

/**
 * The template lists per category (tcid = ResourceTypeIds type: "1" theme, "3" transition,
 * "5" sticker, "6" animated frame, "9" subtitle ...) and their download states: nState 1 = can be
 * downloaded, 8 = downloading, 6 = download finished, 3 = downloaded (ready to apply).
 * loadTemplates/refreshTemplates fill a category from the installed templates
 * (template.effect.TemplateManager / TemplateUtils); templates from the server are added with
 * addTemplate/updateTemplate. Sticker and subtitle categories hold rolls (RollInfo).
 */
public class TemplateDownloadManager2 {
    public static final int STATE_CAN_DOWNLOAD = 1;
    public static final int STATE_DOWNLOADED = 3;
    public static final int STATE_DOWNLOAD_DONE = 6;
    public static final int STATE_DOWNLOADING = 8;

    private static TemplateDownloadManager2 sInstance;

    private final Map<String, List<TemplateInfo>> templatesByType = new HashMap<String, List<TemplateInfo>>();
    private final Map<String, TemplateInfo> downloading = new LinkedHashMap<String, TemplateInfo>();

    protected TemplateDownloadManager2() {
    }

    public static synchronized TemplateDownloadManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateDownloadManager2();
        }
        return sInstance;
    }

    /** Sticker ("5") and subtitle ("9") categories are made of rolls. */
    public static boolean isRollCategory(String tcid) {
        return "5".equals(tcid) || "9".equals(tcid);
    }

    public static boolean isRollTemplateType(String type) {
        return isRollCategory(type);
    }

    /** The roll with that code in the category, as the roll detail screen shows it; null if unknown. */
    public static TemplateInfo loadRollInfo(Context context, String categoryId, String rollCode) {
        return getInstance().getTemplateInfo(context, categoryId, rollCode);
    }

    private static boolean sameTtid(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    private static String toTtid(long id) {
        return "0x" + String.format("%016X", id);
    }

    private List<TemplateInfo> listOf(String type) {
        String key = type == null ? "" : type;
        List<TemplateInfo> list = templatesByType.get(key);
        if (list == null) {
            list = new ArrayList<TemplateInfo>();
            templatesByType.put(key, list);
        }
        return list;
    }

    /** Fills the category from the installed templates when it is still empty. */
    public synchronized void loadTemplates(Context context, String type) {
        if (listOf(type).isEmpty()) {
            refreshTemplates(context, type);
        }
    }

    /**
     * Adds the installed templates of the category that the list does not hold yet and
     * refreshes the state of every entry.
     */
    public synchronized void refreshTemplates(Context context, String type) {
        List<TemplateInfo> list = listOf(type);
        int typeId;
        try {
            typeId = Integer.parseInt(type);
        } catch (Exception e) {
            typeId = -1;
        }
        for (XytInfo xyt : TemplateUtils.getAllTemplates().values()) {
            if (xyt == null || (QStyle.QTemplateIDUtils.getTemplateType(xyt.ttidLong) != typeId && xyt.templateType != typeId)) {
                continue;
            }
            String ttid = toTtid(xyt.ttidLong);
            if (find(list, ttid) != null) {
                continue;
            }
            TemplateInfo info = isRollCategory(type) ? new RollInfo() : new TemplateInfo();
            info.ttid = ttid;
            info.tcid = type;
            info.strTitle = xyt.title;
            info.strUrl = xyt.filePath;
            list.add(info);
        }
        for (TemplateInfo info : list) {
            refreshTemplateState(info);
        }
    }

    public synchronized List<TemplateInfo> getTemplates(String type) {
        return new ArrayList<TemplateInfo>(listOf(type));
    }

    public synchronized List<TemplateInfo> getTemplatesByType(String type) {
        return getTemplates(type);
    }

    /** The templates of the category that are on the device. */
    public synchronized List<TemplateInfo> getDownloadedTemplates(String type) {
        List<TemplateInfo> result = new ArrayList<TemplateInfo>();
        for (TemplateInfo info : listOf(type)) {
            refreshTemplateState(info);
            if (info.nState == STATE_DOWNLOADED) {
                result.add(info);
            }
        }
        return result;
    }

    /** True when the category holds a template marked new (nMark != 0). */
    public synchronized boolean hasNewTemplates(Context context, String type) {
        for (TemplateInfo info : listOf(type)) {
            if (info.nMark != 0) {
                return true;
            }
        }
        return false;
    }

    private static TemplateInfo find(List<TemplateInfo> list, String ttid) {
        for (TemplateInfo info : list) {
            if (info != null && sameTtid(info.ttid, ttid)) {
                return info;
            }
        }
        return null;
    }

    public synchronized TemplateInfo findTemplate(String type, String ttid) {
        return find(listOf(type), ttid);
    }

    /** Looks in the category first, then in every category. */
    public synchronized TemplateInfo getTemplateInfo(Context context, String type, String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        TemplateInfo info = find(listOf(type), ttid);
        return info != null ? info : getTemplateInfoByTtid(context, ttid);
    }

    public synchronized TemplateInfo getTemplateInfoByTtid(Context context, String ttid) {
        for (List<TemplateInfo> list : templatesByType.values()) {
            TemplateInfo info = find(list, ttid);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /** Adds the template to its category (tcid), replacing an entry with the same ttid. */
    public synchronized void addTemplate(TemplateInfo info) {
        if (info == null || TextUtils.isEmpty(info.ttid)) {
            return;
        }
        List<TemplateInfo> list = listOf(info.tcid);
        TemplateInfo old = find(list, info.ttid);
        if (old != null) {
            list.set(list.indexOf(old), info);
        } else {
            list.add(info);
        }
    }

    public void updateTemplate(TemplateInfo info) {
        addTemplate(info);
    }

    /** True when the template (its "0x..." code) is installed on the device. */
    public boolean isDownloaded(String templateCode) {
        if (TextUtils.isEmpty(templateCode)) {
            return false;
        }
        XytInfo xyt = TemplateUtils.getXytInfo(templateCode);
        return xyt != null && !TextUtils.isEmpty(xyt.filePath) && new java.io.File(xyt.filePath).exists();
    }

    public synchronized void addDownloadingInfo(TemplateInfo info) {
        if (info != null && !TextUtils.isEmpty(info.ttid)) {
            info.nState = STATE_DOWNLOADING;
            downloading.put(info.ttid.toLowerCase(), info);
        }
    }

    public synchronized TemplateInfo getDownloadingInfo(String ttid) {
        return ttid == null ? null : downloading.get(ttid.toLowerCase());
    }

    public synchronized boolean isDownloading(TemplateInfo info) {
        return info != null && getDownloadingInfo(info.ttid) != null;
    }

    /** A package (roll) counts as downloading while it or one of its templates is. */
    public synchronized boolean isPackDownloading(TemplateInfo info) {
        return isDownloading(info) || (info != null && info.nState == STATE_DOWNLOADING);
    }

    /**
     * Sets nState from the device: installed = 3 (and no longer downloading), downloading = 8,
     * otherwise 1.
     */
    public synchronized void refreshTemplateState(TemplateInfo info) {
        if (info == null) {
            return;
        }
        if (isDownloaded(info.ttid)) {
            info.nState = STATE_DOWNLOADED;
            if (info.ttid != null) {
                downloading.remove(info.ttid.toLowerCase());
            }
        } else if (isDownloading(info)) {
            info.nState = STATE_DOWNLOADING;
        } else if (info.nState != STATE_DOWNLOADED || !isRollCategory(info.tcid)) {
            info.nState = STATE_CAN_DOWNLOAD;
        }
    }
}
