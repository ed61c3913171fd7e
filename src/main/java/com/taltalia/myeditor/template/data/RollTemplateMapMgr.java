package com.taltalia.myeditor.template.data;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which installed templates came from which roll: a template installed from a roll package
 * records the package (xytZipttId, the zip path or the roll code, else the folder the zip was
 * unpacked into; TemplateDownloadManager names the zip <rollCode>.zip), so a roll's templates are the installed ones whose package name is the roll
 * code. The map is rebuilt by updateRollTemplateMapInfo and read by the style panels.
 */
public class RollTemplateMapMgr {

    private static final Map<String, List<Long>> ROLL_TEMPLATES = new HashMap<String, List<Long>>();
    /** The roll codes the subtitle style panel last listed. */
    private static final List<String> TTID_LIST = new ArrayList<String>();

    private RollTemplateMapMgr() {
    }

    /** Rebuilds the roll -> template ids map from the installed templates. */
    public static void updateRollTemplateMapInfo(Context context) {
        Map<String, List<Long>> map = new HashMap<String, List<Long>>();
        HashMap<Long, XytInfo> all;
        try {
            all = TemplateUtils.getAllTemplates();
        } catch (RuntimeException e) {
            // template component not initialised yet: nothing installed
            all = new HashMap<Long, XytInfo>();
        }
        for (XytInfo info : all.values()) {
            // The component leaves xytZipttId empty on install (XytManager.cacheXytInfos passes no zip);
            // a package "<dir>/<rollCode>.zip" is unpacked into "<dir>/<rollCode>/", so the folder names the roll.
            String rollCode = info == null ? null : rollCodeOf(!TextUtils.isEmpty(info.xytZipttId) ? info.xytZipttId
                    : info.filePath == null ? null : new File(info.filePath).getParent());
            if (TextUtils.isEmpty(rollCode)) {
                continue;
            }
            List<Long> ids = map.get(rollCode);
            if (ids == null) {
                ids = new ArrayList<Long>();
                map.put(rollCode, ids);
            }
            ids.add(info.ttidLong);
        }
        for (List<Long> ids : map.values()) {
            Collections.sort(ids);
        }
        synchronized (ROLL_TEMPLATES) {
            ROLL_TEMPLATES.clear();
            ROLL_TEMPLATES.putAll(map);
        }
    }

    /** Keeps the roll codes the panel lists (its styles, after their ids were loaded). */
    public static void updateTtidList(List<String> ttids) {
        synchronized (TTID_LIST) {
            TTID_LIST.clear();
            if (ttids != null) {
                TTID_LIST.addAll(ttids);
            }
        }
    }

    /** The installed template ids of the roll, empty when none; the map is built on first use. */
    public static List<Long> getTemplateIds(String rollCode) {
        synchronized (ROLL_TEMPLATES) {
            if (!ROLL_TEMPLATES.isEmpty()) {
                List<Long> ids = ROLL_TEMPLATES.get(rollCode);
                return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
            }
        }
        updateRollTemplateMapInfo(null);
        synchronized (ROLL_TEMPLATES) {
            List<Long> ids = ROLL_TEMPLATES.get(rollCode);
            return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
        }
    }

    /** "…/20171207865423.zip" or "20171207865423" -> "20171207865423". */
    private static String rollCodeOf(String zip) {
        if (TextUtils.isEmpty(zip)) {
            return null;
        }
        String name = new File(zip).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
