/*
 * Builds key-value analytics events for template pages and cache hits and hands each one to
 * UserBehaviorLog.onKVEvent. Every method creates a fresh HashMap, fills fixed keys from its
 * arguments and posts the map under a fixed event name. The cache-hit methods drop the event when
 * the interval is negative, bucket the interval into minute ranges, and some append the template
 * type's value to the event name. No state is kept between calls, so the methods can be called in
 * any order and from any caller.
 */
package com.taltalia.myeditor.templatex;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class TemplateEventLog {
    public static void reportAddClick(String from, String type, String category, String ttid) {
        HashMap<String, String> builderMap = new HashMap<>();
        builderMap.put("from", from);
        builderMap.put("type", type);
        builderMap.put("category", category);
        builderMap.put("ttid", ttid);
        UserBehaviorLog.onKVEvent("Material_Detail_Add_Click", builderMap);
    }

    public static void reportUseClick(String from, String type, String category, String ttid) {
        HashMap<String, String> builderMap = new HashMap<>();
        builderMap.put("from", from);
        builderMap.put("type", type);
        builderMap.put("category", category);
        builderMap.put("ttid", ttid);
        UserBehaviorLog.onKVEvent("Material_Detail_Use_Click", builderMap);
    }

    public static void reportCategoryEnter(String from, String type) {
        HashMap<String, String> builderMap = new HashMap<>();
        builderMap.put("from", from);
        builderMap.put("type", type);
        UserBehaviorLog.onKVEvent("Material_Category_Page_Enter", builderMap);
    }

    public static void reportStoreEnter() {
        HashMap<String, String> builderMap = new HashMap<>();
        // The source of a store-enter event is a fixed literal, not an argument, so every store
        // entry is reported with the same origin.
        builderMap.put("from", "创作页");
        UserBehaviorLog.onKVEvent("Material_Store_Enter", builderMap);
    }

    public static void onBannerDetailShow(String templateType) {
        HashMap<String, String> builderMap = new HashMap<>();
        builderMap.put("name", templateType);
        UserBehaviorLog.onKVEvent("Material_Banner_Detail_Show", builderMap);
    }

    public static void onBannerDetailClick(String templateType) {
        HashMap<String, String> builderMap = new HashMap<>();
        // String.valueOf turns a null templateType into the text "null" instead of storing a null
        // value, unlike onBannerDetailShow, which puts the argument in as it is.
        builderMap.put("name", String.valueOf(templateType));
        UserBehaviorLog.onKVEvent("Material_Banner_Detail_Click", builderMap);
    }

    public static void reportDetailEnter(String from, String type, String category, String ttid) {
        HashMap<String, String> builderMap = new HashMap<>();
        builderMap.put("from", from);
        builderMap.put("type", type);
        builderMap.put("category", category);
        builderMap.put("ttid", ttid);
        UserBehaviorLog.onKVEvent("Material_Detail_Page_Enter", builderMap);
    }

    public static void reportPackageCacheHit(TemplateType templateType, long interval) {
        // A negative interval sends no event at all; zero and above are bucketed by
        // formatInterval.
        if (interval >= 0) {
            HashMap<String, String> builderMap = new HashMap<>();
            builderMap.put("templateModel", templateType.getValue());
            builderMap.put("interval", formatInterval(interval));
            // The event name carries the type, so each type is a separate event; for THEME it ends
            // in "_viva_template_theme", and the same value is also sent as templateModel.
            UserBehaviorLog.onKVEvent("Dev_Hit_Package_Cache_" + templateType.getValue(), builderMap);
        }
    }

    /**
     * Unlike the package cache hit, the type goes only into the event name and not into the map.
     */
    public static void reportEditDetailCacheHit(TemplateType templateType, long interval) {
        if (interval >= 0) {
            HashMap<String, String> builderMap = new HashMap<>();
            builderMap.put("interval", formatInterval(interval));
            UserBehaviorLog.onKVEvent("Dev_Hit_Edit_Detail_Cache_" + templateType.getValue(), builderMap);
        }
    }

    /**
     * Not tied to a template type, so a single fixed event name is used.
     */
    public static void reportSingleGroupCacheHit(long interval) {
        if (interval >= 0) {
            HashMap<String, String> builderMap = new HashMap<>();
            builderMap.put("interval", formatInterval(interval));
            UserBehaviorLog.onKVEvent("Dev_Hit_Single_Group_Cache", builderMap);
        }
    }

    /**
     * Turns milliseconds into a coarse bucket: integer division floors to whole minutes, so 299999
     * ms is 4 min and gives "<5min", 300000 ms is 5 min and gives "<30min", and 5400000 ms (90
     * min) or more gives ">=90min".
     */
    private static String formatInterval(long interval) {
        int min = (int) (interval / 60000);
        if (min < 5) {
            return "<5min";
        }
        if (min < 30) {
            return "<30min";
        }
        if (min < 60) {
            return "<60min";
        }
        if (min < 90) {
            return "<90min";
        }
        return ">=90min";
    }
}
