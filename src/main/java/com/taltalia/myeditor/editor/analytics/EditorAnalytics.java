/*
 * Turns editor actions into named key-value behaviour events. Most public methods fill a string
 * map and hand it to report, which sends it through UserBehaviorLog, using the context overload
 * when a context is given. Values mostly pass through String.valueOf, so a null argument is
 * recorded as "null" instead of failing. getListShowAds is the exception: it reads the cached ad
 * configs and logs nothing.
 */
package com.taltalia.myeditor.editor.analytics;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import com.taltalia.moblie.component.qvadconfig.AdConfigRepository;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Behaviour events of the editor screens (drafts, export, lessons, tool order, imported video).
 */
public final class EditorAnalytics {
    private EditorAnalytics() {
    }

    /**
     * The ad sources configured for the native ad in the draft list (ad position 50) in the ad
     * configs last loaded; empty when that position has none (the native ad loader then gives up).
     */
    public static List<AdConfigResp.AdInfo> getListShowAds() {
        // Every config whose display position equals the string "50" adds its ad sources in list
        // order; a null cached list, a null config or a null ad list is skipped.
        List<AdConfigResp.AdInfo> ads = new ArrayList<>();
        List<AdConfigResp.AdConfig> configs = AdConfigRepository.Companion.getInstance().getCachedConfigs();
        if (configs == null) {
            return ads;
        }
        for (AdConfigResp.AdConfig config : configs) {
            if (config != null && "50".equals(config.getDispPos()) && config.getAd() != null) {
                ads.addAll(config.getAd());
            }
        }
        return ads;
    }

    public static void logEvent(Activity activity, String event) {
        // An Activity is a Context, so a non-null activity goes through the context overload of
        // UserBehaviorLog.
        report(activity, event, new HashMap<String, String>());
    }

    public static void logDraftItemOption(String option, String from) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null option or from into the text "null".
        params.put("option", String.valueOf(option));
        params.put("from", String.valueOf(from));
        // With no context given, report uses the context-free UserBehaviorLog overload.
        report(null, "Studio_Draft_Item_Option", params);
    }

    public static void logHdDialogShow(Activity activity, boolean isVip, boolean hd720, boolean hd1080) {
        report(activity, "Export_HD_Dialog_Show", hdParams(isVip, hd720, hd1080));
    }

    public static void logHdExportDialogShow(Activity activity, boolean isVip, boolean hd720, boolean hd1080) {
        report(activity, "Export_HD_Export_Dialog_Show", hdParams(isVip, hd720, hd1080));
    }

    /**
     * For example, isVip false, hd720 true and hd1080 false gives vip=false, 720p=true,
     * 1080p=false.
     */
    private static HashMap<String, String> hdParams(boolean isVip, boolean hd720, boolean hd1080) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vip", String.valueOf(isVip));
        params.put("720p", String.valueOf(hd720));
        params.put("1080p", String.valueOf(hd1080));
        return params;
    }

    public static void logVideoInfo(Context context, int templateId, int locale, int latitude) {
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("locale", String.valueOf(locale));
        params.put("latitude", String.valueOf(latitude));
        report(context, "Gallery_Video_Info", params);
    }

    public static void onEditLessonOpen(Context context, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", String.valueOf(name));
        report(context, "Edit_Lesson_Open", params);
    }

    public static void onEditLessonTodoClick(Context context, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", String.valueOf(name));
        report(context, "Edit_Lesson_Todo_Click", params);
    }

    /** A clip panel's change was applied to every clip (feature = the panel's name). */
    public static void recordApplyAll(Context context, String feature) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other methods, feature is stored as it is without String.valueOf, so a null
        // stays null in the map.
        params.put("type", feature);
        report(context, "Clip_Edit_Apply_All", params);
    }

    /** A plain event without parameters (the event name is the caller's). */
    public static void reportEvent(Context context, String event) {
        report(context, event, new HashMap<String, String>());
    }

    public static void recordExportStart(Context context, String from) {
        // Start, success and fail all carry the same single "from" parameter, built by from().
        report(context, "Export_Start", from(from));
    }

    public static void recordExportEnd(Context context, String from) {
        report(context, "Export_Success", from(from));
    }

    public static void recordExportFail(Context context, String from) {
        report(context, "Export_Fail", from(from));
    }

    public static void recordProjectExport(Context context, DataItemProject project, QStoryboard storyboard) {
        HashMap<String, String> params = new HashMap<>();
        // A null project leaves out its three fields, and the event is still sent with whatever
        // was gathered.
        if (project != null) {
            params.put("duration", String.valueOf(project.iPrjDuration));
            params.put("clipCount", String.valueOf(project.iPrjClipCount));
            params.put("themeType", String.valueOf(project.prjThemeType));
        }
        if (storyboard != null) {
            // Any Throwable from the engine's clip count is swallowed, so logging never breaks the
            // export; the key is simply left out.
            try {
                params.put("storyboardClips", String.valueOf(storyboard.getClipCount()));
            } catch (Throwable ignored) {
            }
        }
        report(context, "Export_Project_Info", params);
    }

    public static void recordToolOrder(Context context, String order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", String.valueOf(order));
        report(context, "Editor_Tool_Order", params);
    }

    private static HashMap<String, String> from(String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        return params;
    }

    /**
     * A RuntimeException from the logger is printed and swallowed, so a failed report never
     * reaches the caller.
     */
    private static void report(Context context, String event, HashMap<String, String> params) {
        try {
            if (context != null) {
                UserBehaviorLog.onKVEvent(context, event, params);
            } else {
                UserBehaviorLog.onKVEvent(event, params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
