/*
 * Sends the subtitle editor's behaviour events to UserBehaviorLog as string maps. One-value events
 * go through report, which builds a one-entry map; the pixel-move and text-animation events build
 * their own maps; every path ends in send. Each value passes through String.valueOf, so a null
 * argument is logged as the text "null" instead of throwing.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the subtitle editor: tabs, fonts, text animations and moving the text.
 */
public final class SubtitleReporter {
    /**
     * Only static reporting methods; no instances.
     */
    private SubtitleReporter() {
    }

    public static void reportTabShow(Context context, String tab) {
        report(context, "Subtitle_Tab_Show", "tab", tab);
    }

    public static void reportSubTabClick(Context context, String tab) {
        report(context, "Subtitle_SubTab_Click", "tab", tab);
    }

    public static void reportFontTab(Context context, String type) {
        report(context, "Subtitle_Font_Tab", "type", type);
    }

    public static void recordQuickPosition(Context context, String where) {
        report(context, "Subtitle_Quick_Position", "where", where);
    }

    public static void recordPixelMove(Context context, String where, String pressType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("where", String.valueOf(where));
        params.put("press", String.valueOf(pressType));
        send(context, "Subtitle_Pixel_Move", params);
    }

    /**
     * fromEffect is logged as "true" or "false"; text is taken but not put in the map.
     */
    public static void reportTextAnimation(Context context, String text, boolean fromEffect, String animId,
                                           String animationType, String openStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromEffect", String.valueOf(fromEffect));
        params.put("animId", String.valueOf(animId));
        params.put("type", String.valueOf(animationType));
        params.put("status", String.valueOf(openStatus));
        send(context, "Subtitle_Text_Animation", params);
    }

    private static void report(Context context, String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, String.valueOf(value));
        send(context, event, params);
    }

    /**
     * A RuntimeException from the logger is printed and dropped, so a failed report does not reach
     * the editor's caller.
     */
    private static void send(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
