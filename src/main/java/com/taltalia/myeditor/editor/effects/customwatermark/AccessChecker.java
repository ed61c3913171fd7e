/*
 * Sends the custom-watermark panel's events to UserBehaviorLog through one private send. Events
 * with no detail pass a null key and value; the nudge and preset-spot events carry one entry,
 * under "direction" or "position". A RuntimeException from logging is printed and dropped, so a
 * failed report does not reach the panel.
 */
package com.taltalia.myeditor.editor.effects.customwatermark;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the custom-watermark panel (CustomWaterMarkOperationView): a watermark
 * added or replaced, dragged, nudged, put on a preset spot, resized, made more or less opaque.
 */
final class AccessChecker {
    private AccessChecker() {
    }

    static void recordAddWatermark(Context context) {
        send(context, "Custom_Watermark_Add", null, null);
    }

    static void recordReplace(Context context) {
        send(context, "Custom_Watermark_Replace", null, null);
    }

    static void recordDrag(Context context) {
        send(context, "Custom_Watermark_Drag", null, null);
    }

    static void recordPixelMove(Context context, String direction) {
        send(context, "Custom_Watermark_Pixel_Move", "direction", direction);
    }

    static void recordQuickPosition(Context context, String position) {
        send(context, "Custom_Watermark_Quick_Position", "position", position);
    }

    static void recordSizeAdjust(Context context) {
        send(context, "Custom_Watermark_Size", null, null);
    }

    static void recordAlphaAdjust(Context context) {
        send(context, "Custom_Watermark_Alpha", null, null);
    }

    private static void send(Context context, String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        // With a null key, the map is still sent, just empty.
        if (key != null) {
            // A null value under a non-null key is stored as the text "null".
            params.put(key, String.valueOf(value));
        }
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
