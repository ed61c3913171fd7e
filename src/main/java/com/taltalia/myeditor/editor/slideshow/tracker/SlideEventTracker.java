/*
 * Reports funny-template screen events as key-value events through UserBehaviorLog.onKVEvent. Each
 * public method fixes one event name and up to two parameter keys, then hands them with their
 * values to report, which builds the parameter map and absorbs runtime failures of the logging
 * call. No state is kept, so the methods can be called in any order and from any caller that has a
 * Context.
 */
package com.taltalia.myeditor.editor.slideshow.tracker;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the funny-template screens: template dialog, template picks, creation,
 * template downloads and theme music.
 */
public class SlideEventTracker {
    /**
     * Protected rather than private so the tracking package's SlideEventTracker can extend it;
     * every member is static, so no instance is needed.
     */
    protected SlideEventTracker() {
    }

    public static void recordDialogClick(Context context, String action) {
        report(context, "Funny_Template_Dialog_Click", "action", action, null, null);
    }

    public static void recordCreateClick(Context context, String state, String templateId) {
        report(context, "Funny_Template_Create_Click", "state", state, "templateId", templateId);
    }

    /**
     * Same event as recordCreateClick; both names end in the same report call.
     */
    public static void trackCreateClick(Context context, String state, String templateId) {
        recordCreateClick(context, state, templateId);
    }

    public static void recordTemplateClick(Context context, String ttid) {
        report(context, "Funny_Template_Click", "ttid", ttid, null, null);
    }

    public static void trackDownloadResult(Context context, String result, String templateId) {
        report(context, "Funny_Template_Download", "result", result, "templateId", templateId);
    }

    public static void recordMusicDelete(Context context) {
        report(context, "Funny_Theme_Music_Delete", null, null, null, null);
    }

    public static void recordMusicReset(Context context) {
        report(context, "Funny_Theme_Music_Reset", null, null, null, null);
    }

    public static void trackEditMusic(Context context) {
        report(context, "Funny_Edit_Music", null, null, null, null);
    }

    /**
     * The flag is sent as the text "true" or "false".
     */
    public static void trackThemeMusic(Context context, boolean enabled) {
        report(context, "Funny_Theme_Music", "enabled", String.valueOf(enabled), null, null);
    }

    /**
     * k1/v1 and k2/v2 are optional pairs: a null key leaves its pair out, so recordMusicDelete
     * sends an empty map. A null value under a non-null key becomes the text "null" through
     * String.valueOf; for example trackDownloadResult(ctx, "success", null) sends {result=success,
     * templateId=null}.
     */
    private static void report(Context context, String event, String k1, String v1, String k2, String v2) {
        HashMap<String, String> params = new HashMap<>();
        if (k1 != null) {
            params.put(k1, String.valueOf(v1));
        }
        if (k2 != null) {
            params.put(k2, String.valueOf(v2));
        }
        // A RuntimeException from the logger is printed and dropped, so a tracking failure does
        // not reach the tap handler that reported the event.
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
