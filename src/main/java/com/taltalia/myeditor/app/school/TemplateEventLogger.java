/*
 * Static helpers that report analytics events for the template, tutorial and school pages. Each
 * builds a new HashMap of string parameters and passes it with a fixed event name to
 * UserBehaviorLog.onKVEvent; some use the overload that also takes the application instance. Some
 * also write a debug line under the tag TemplateEventLog. The class keeps no state, so calls can
 * come in any order; getTemplateTypeName turns a numeric type into the label callers pass as type.
 */
package com.taltalia.myeditor.app.school;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.util.PositionUtils;

import java.util.HashMap;

public class TemplateEventLogger {
    /**
     * 模板列表页展示
     *
     * @param ttid 模板id
     * @param name 模板名称- ContentPage_Template_Show
     */
    public static void logTemplateShow(String ttid, String name, String templateTypeName) {
        // HashMap accepts null values, so a null ttid, name or type is passed on as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("type", templateTypeName);
        UserBehaviorLog.onKVEvent("ContentPage_Template_Show", map);
        // The debug line shows only ttid and name, not the type.
        Log.d("TemplateEventLog", "onEventTemplateShow() called with: ttid = [" + ttid + "], name = [" + name + "]");
    }

    /**
     * @param nameRID 文案Id  Home_Click_China_New
     */
    public static void logHomeChinaClick(String name, int nameRID) {
        HashMap<String, String> map = new HashMap<>();
        // A non-empty name is used as given. Otherwise nameRID is looked up, and if that resource
        // is missing the stack trace is printed and name keeps its null or empty value.
        if (TextUtils.isEmpty(name)) {
            try {
                name = VivaBaseApplication.getInstance().getString(nameRID);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        map.put("name", name);
        // This uses the overload that takes the application instance, as logSchoolDetailShow and
        // logSchoolModuleUse do.
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Home_Click_China_New", map);
    }

    /**
     * 模板列表重试点击  ContentPage_Retry_Click
     */
    public static void logRetryClick() {
        //模板列表重试点击
        HashMap<String, String> map = new HashMap<>();
        // The event is sent with an empty parameter map.
        UserBehaviorLog.onKVEvent("ContentPage_Retry_Click", map);
    }

    /**
     * 模板详情页关闭 Template_Detail_Close_Back_Click
     */
    public static void logTemplateDetailClose(String ttid, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        UserBehaviorLog.onKVEvent("Template_Detail_Close_Back_Click", map);
    }

    /**
     * 教程列表展示 ContentPage_Tutorial_Show
     */
    public static void logCourseShow(String puid, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("puid", puid);
        map.put("name", name);
        UserBehaviorLog.onKVEvent("ContentPage_Tutorial_Show", map);
        Log.d("TemplateEventLog", "onEventCourseShow() called with: puid = [" + puid + "], name = [" + name + "]");
    }

    /**
     * 教程列表点击 ContentPage_Tutorial_Content_Click
     */
    public static void logCourseClick(String puid, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("puid", puid);
        map.put("name", name);
        // Sends the same two keys as logCourseShow, under a different event name.
        UserBehaviorLog.onKVEvent("ContentPage_Tutorial_Content_Click", map);

        Log.d("TemplateEventLog", "onEventCourseClick() called with: puid = [" + puid + "], name = [" + name + "]");
    }

    /**
     * 视频列表同类点击 ContentPage_Button_Click
     */
    public static void logVideoSameTabClick(String name, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        UserBehaviorLog.onKVEvent("ContentPage_Button_Click", map);
        Log.d("TemplateEventLog", "onEventVideoSameTabClick() called with: name = [" + name + "] ===type =" + type);
    }

    /**
     * @param fromHome true 上下滑 false 直接点击
     */
    public static void logSchoolDetailShow(String ttid, String from, boolean fromHome) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("from", from);
        // The flag is sent as one of two Chinese text labels rather than as true or false.
        map.put("from_home", fromHome ? "上下滑" : "直接点击");
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(),"School_Module_Detail_Show",map);
    }

    /**
     * @param right true 往右滑, false 往左滑
     */
    public static void logTemplateSlide(boolean right) {
        HashMap<String, String> map = new HashMap<>();
        // The direction is sent as the text right or left.
        map.put("type", right ? "right" : "left");
        UserBehaviorLog.onKVEvent("Template_Detail_Slide", map);
    }

    /**
     * Package-private, unlike the other loggers; position is turned into text by
     * PositionUtils.toPositionText before sending.
     */
    static void logSchoolModuleUse(String ttid, int position, String tab) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("position", PositionUtils.toPositionText(position));
        map.put("tab", tab);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(),"School_Module_Use", map);
    }

    public static void logTemplateUse(String ttid, String name, String templateTypeName, String from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", ttid);
        map.put("name", name);
        map.put("type", templateTypeName);
        map.put("from", from);
        UserBehaviorLog.onKVEvent("Template_Detail_Use_Click", map);
    }

    public static void logTagClick(String name) {
        //ContentPage_Template_Tags_Click
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent("ContentPage_Template_Tags_Click", map);
    }

    public static void logBannerClick(String name) {
        //ContentPage_Template_Banner_Click
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        UserBehaviorLog.onKVEvent("ContentPage_Template_Banner_Click", map);
    }

    public static void logCourseTagClick(String tagId) {
        //ContentPage_Tutorial_Tags_Click
        HashMap<String, String> map = new HashMap<>();
        // The tag id is sent under the key name, not under a separate id key.
        map.put("name", tagId);
        UserBehaviorLog.onKVEvent("ContentPage_Tutorial_Tags_Click", map);
        Log.d("TemplateEventLog", "onEventCourseTagClick() called with: name = [" + tagId + "]");
    }

    /**
     * Only types 1, 2 and 3 have their own labels; any other value, such as 0 or a negative
     * number, falls back to the generic template label.
     */
    public static String getTemplateTypeName(int iTemplateType) {
        if (1 == iTemplateType) {
            return "工程模板";
        } else if (2 == iTemplateType) {
            return "云端模板";
        } else if (3 == iTemplateType) {
            return "画中画模板";
        }
        return "普通模板";
    }
}
