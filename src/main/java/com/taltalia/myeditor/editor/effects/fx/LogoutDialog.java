/*
 * Sends the fx panel's analytics events through UserBehaviorLog's context-free onKVEvent, each
 * with one small key-value map. Timeline events carry the focus state as a decimal string under
 * "state". Template events carry the template id under "ttid" and the name under "name".
 */
package com.taltalia.myeditor.editor.effects.fx;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the animated-frame (fx) panel (FxOperationView): the timeline dragged or
 * fine tuned (with the timeline's focus state then), an effect previewed, applied or deleted.
 */
final class LogoutDialog {
    private LogoutDialog() {
    }

    static void recordSeek(int focusState) {
        send("VE_FX_Timeline_Seek", "state", String.valueOf(focusState));
    }

    static void recordFineTuning(int focusState) {
        send("VE_FX_Fine_Tuning", "state", String.valueOf(focusState));
    }

    static void recordPreview(long templateId, String name) {
        sendTemplate("VE_FX_Preview", templateId, name);
    }

    static void recordApply(long templateId, String name) {
        sendTemplate("VE_FX_Apply", templateId, name);
    }

    static void recordDelete(long templateId, String name) {
        sendTemplate("VE_FX_Delete", templateId, name);
    }

    private static void sendTemplate(String event, long templateId, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ttid", String.valueOf(templateId));
        // String.valueOf turns a null name into the text "null", so the map never holds a null
        // value here.
        params.put("name", String.valueOf(name));
        UserBehaviorLog.onKVEvent(event, params);
    }

    private static void send(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        // The value goes in as given; here the callers always pass String.valueOf of an int.
        params.put(key, value);
        UserBehaviorLog.onKVEvent(event, params);
    }
}
