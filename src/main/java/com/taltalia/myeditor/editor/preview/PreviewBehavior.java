package com.taltalia.myeditor.editor.preview;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the older editor preview.
 */
public final class PreviewBehavior {

    private PreviewBehavior() {
    }

    /**
     * A tap on the preview found effects under the point: "single" (one, selected at once) or
     * "multiple" (the list to pick from is shown).
     */
    public static void onEffectTapped(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        UserBehaviorLog.onKVEvent(context, "Preview_Effect_Tap", params);
    }
}
