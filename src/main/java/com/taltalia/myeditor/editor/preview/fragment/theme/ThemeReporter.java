/*
 * Builds string parameter maps for theme-panel actions and sends each one as a named key-value
 * event through UserBehaviorLog.onKVEvent. Every public method builds its map and goes through
 * send; map and the explicit puts wrap each value in String.valueOf, so a null arrives as the text
 * "null". The class holds no state and only offers static calls.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the theme panel of the older editor: tabs, previews, applied themes,
 * theme music and title edits.
 */
public final class ThemeReporter {
    /**
     * The private constructor keeps the class to static use.
     */
    private ThemeReporter() {
    }

    public static void reportTab(Context context, String tab) {
        send(context, "Preview_Theme_Tab", map("tab", tab));
    }

    /**
     * Sends the category, the name, the template id and the list position as strings; position 3
     * is sent as "3".
     */
    public static void report(Context context, String category, String name, String templateId, int position) {
        HashMap<String, String> params = map("category", category);
        params.put("name", String.valueOf(name));
        params.put("templateId", String.valueOf(templateId));
        params.put("position", String.valueOf(position));
        send(context, "Preview_Theme_Item_Click", params);
    }

    /**
     * Uses the same four keys as report, under a different event name.
     */
    public static void recordThemeShown(Context context, String category, String name, String templateId, int position) {
        HashMap<String, String> params = map("category", category);
        params.put("name", String.valueOf(name));
        params.put("templateId", String.valueOf(templateId));
        params.put("position", String.valueOf(position));
        send(context, "Preview_Theme_Show", params);
    }

    public static void recordGetMoreClick(Context context) {
        send(context, "Preview_Theme_Get_More", new HashMap<String, String>());
    }

    public static void reportDownloadedCount(Context context, int count) {
        send(context, "Preview_Theme_Downloaded", map("count", String.valueOf(count)));
    }

    public static void reportPreview(Context context, String name, String templateType, String downloadType) {
        HashMap<String, String> params = map("name", name);
        params.put("type", String.valueOf(templateType));
        params.put("download", String.valueOf(downloadType));
        send(context, "Preview_Theme_Preview", params);
    }

    /**
     * The caller supplies the event name, so one method serves several apply events; only the name
     * and templateId are sent.
     */
    public static void reportSetTheme(Context context, String name, String templateId, String event) {
        HashMap<String, String> params = map("name", name);
        params.put("templateId", String.valueOf(templateId));
        send(context, event, params);
    }

    public static void reportMusicDelete(Context context) {
        send(context, "Preview_Theme_Music_Delete", new HashMap<String, String>());
    }

    public static void reportMusicReset(Context context) {
        send(context, "Preview_Theme_Music_Reset", new HashMap<String, String>());
    }

    /**
     * true sends side=left and false sends side=right.
     */
    public static void reportMusicTrim(Context context, boolean left) {
        send(context, "Preview_Theme_Music_Trim", map("side", left ? "left" : "right"));
    }

    public static void reportTitleEdited(Context context) {
        send(context, "Preview_Theme_Title_Edit", new HashMap<String, String>());
    }

    public static void reportVolumeSwitch(Context context, boolean on) {
        send(context, "Preview_Theme_Volume", map("on", String.valueOf(on)));
    }

    /**
     * Wrapping the value in String.valueOf stores a null as "null" instead of a null entry.
     */
    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, String.valueOf(value));
        return params;
    }

    /**
     * A RuntimeException from the logger is printed and swallowed, so a failed report does not
     * reach the caller.
     */
    private static void send(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
