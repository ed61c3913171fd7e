package com.taltalia.myeditor.editor.clipedit.transition;

import android.content.Context;

import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * What the clip editor's transition list reports: a transition picked and applied (the same
 * "VE_Transition_Add" event, ttid and name, as the editorx transition board sends).
 */
public final class TransitionActions {

    private TransitionActions() {
    }

    public static void onTransitionApplied(Context context, String name, long templateId) {
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", TemplateIdUtil.formatTtid(templateId));
        map.put("name", name);
        UserBehaviorLog.onKVEvent(context.getApplicationContext(), "VE_Transition_Add", map);
    }

    /**
     * The transition panel was opened (from "toolbar" or the list's "trans_icon"); templateId is
     * the transition it opens on (0 = none yet).
     */
    public static void openTransition(Context context, long templateId, String from) {
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        if (templateId != 0) {
            map.put("ttid", TemplateIdUtil.formatTtid(templateId));
        }
        UserBehaviorLog.onKVEvent(context.getApplicationContext(), "VE_Transition_Enter", map);
    }
}
