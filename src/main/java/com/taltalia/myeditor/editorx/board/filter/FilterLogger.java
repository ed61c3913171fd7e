/*
 * Sends editor behaviour events through UserBehaviorLog, each as an event name plus a map of
 * string fields built fresh for every call. The filter events share the fields name, ttid and
 * category plus one true/false flag, and a missing ttid is recorded as 0. logFilterSelect and
 * logFilterAdjust adapt the filter list to these events. A pick becomes a colour filter click, and
 * an applied strength change becomes a colour filter add with isAll false, while an unapplied one
 * sends nothing.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class FilterLogger {

    private static HashMap<String, Long> lastClickTimes = new HashMap<>();

    /**
     * Indexes 0 to 5 name the same presets, in the same order, as the labelled rows of
     * FilterAdjustController.PRESET_VALUES; any other index keeps the fallback label.
     */
    public static void logAdjustTabClick(int tabIndex) {
        HashMap<String, String> parameters = new HashMap<>();
        String value = "unkown";
        switch (tabIndex) {
            case 0:
                value = "重置";
                break;
            case 1:
                value = "LOMO";
                break;
            case 2:
                value = "增强";
                break;
            case 3:
                value = "轮廓";
                break;
            case 4:
                value = "旧照";
                break;
            case 5:
                value = "电影";
                break;
            default:
                break;
        }
        parameters.put("name", value);
        UserBehaviorLog.onKVEvent("VE_Adjust_Tab_Click", parameters);
    }

    public static void logColorFilterAdd(String name, String ttid, String groupName, boolean isAll, int strength) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one is sent as 0.
        if (TextUtils.isEmpty(ttid)) {
            ttid = "0";
        }

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        parameters.put("ttid", ttid);
        parameters.put("category", groupName);
        parameters.put("isAll", isAll ? "true" : "false");
        parameters.put("percent", String.valueOf(strength));

        // Unlike logAdjustTabClick and logAdjustPageEnter, the filter events pass the application
        // instance to onKVEvent.
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "VE_ColorFilter_Add", parameters);
    }

    public static void logEffectFilterAdd(String name, String ttid, String groupName, boolean isAll) {
        if (TextUtils.isEmpty(ttid)) {
            ttid = "0";
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        parameters.put("ttid", ttid);
        parameters.put("category", groupName);
        parameters.put("isAll", isAll ? "true" : "false");

        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "VE_EffectFilter_Add", parameters);
    }

    public static void logColorFilterClick(String name, String ttid, String groupName, boolean isRecentGroup) {
        if (TextUtils.isEmpty(ttid)) {
            ttid = "0";
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        parameters.put("ttid", ttid);
        parameters.put("category", groupName);
        // The flag key here is isRecent, where the add events use isAll.
        parameters.put("isRecent", isRecentGroup ? "true" : "false");

        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "VE_ColorFilter_Click", parameters);
    }

    /** A colour filter picked in the normal filter list (isRecent: from the recent row). */
    public static void logFilterSelect(String name, String ttid, String groupName, boolean isRecentGroup) {
        logColorFilterClick(name, ttid, groupName, isRecentGroup);
    }

    /** The strength dialog of a colour filter was closed; an applied change is logged as an add. */
    public static void logFilterAdjust(String name, String ttid, String groupName, boolean applied, int strength) {
        if (applied) {
            // The adjusted filter is logged with isAll false and the dialog strength as its
            // percent.
            logColorFilterAdd(name, ttid, groupName, false, strength);
        }
    }

    public static void logEffectFilterClick(String name, String ttid, String groupName, boolean isRecentGroup) {
        if (TextUtils.isEmpty(ttid)) {
            ttid = "0";
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("name", name);
        parameters.put("ttid", ttid);
        parameters.put("category", groupName);
        parameters.put("isRecent", isRecentGroup ? "true" : "false");

        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "VE_EffectFilter_Click", parameters);
    }

    /**
     * The type is stored under the key from, exactly as given.
     */
    public static void logAdjustPageEnter(String type) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("from", type);
        UserBehaviorLog.onKVEvent("VE_Adjust_Page_Enter", parameters);
    }
}
