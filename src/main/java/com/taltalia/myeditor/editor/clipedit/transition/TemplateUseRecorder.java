package com.taltalia.myeditor.editor.clipedit.transition;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Reports that a template was applied in a clip panel: its ttid and, when given, where from.
 * Callers pass only real (positive) template ids.
 */
final class TemplateUseRecorder {
    private TemplateUseRecorder() {
    }

    static void recordUse(Context context, long templateId, String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ttid", TemplateIdUtil.formatTtid(templateId));
        if (!TextUtils.isEmpty(from)) {
            params.put("from", from);
        }
        try {
            if (context != null) {
                UserBehaviorLog.onKVEvent(context, "Template_Use", params);
            } else {
                UserBehaviorLog.onKVEvent("Template_Use", params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
