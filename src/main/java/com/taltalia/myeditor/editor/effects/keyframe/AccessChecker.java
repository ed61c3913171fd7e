package com.taltalia.myeditor.editor.effects.keyframe;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the key-frame button (KeyFrameController): a key frame added (by a tap on
 * the icon or automatically when the effect is moved on one), selected on the timeline, deleted.
 * type is the effect kind the key frame belongs to.
 */
final class AccessChecker {
    private AccessChecker() {
    }

    static void onKeyFrameAdded(Context context, String type, String how) {
        HashMap<String, String> params = new HashMap<>();
        params.put("how", String.valueOf(how));
        params.put("template", String.valueOf(type));
        send(context, "Keyframe_Add", params);
    }

    static void onKeyFrameSelected(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template", String.valueOf(type));
        send(context, "Keyframe_Select", params);
    }

    static void onKeyFrameDeleted(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("template", String.valueOf(type));
        send(context, "Keyframe_Delete", params);
    }

    private static void send(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
