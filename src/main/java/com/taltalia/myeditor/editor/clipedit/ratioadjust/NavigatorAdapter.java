package com.taltalia.myeditor.editor.clipedit.ratioadjust;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Usage events of the clip ratio/transform panel: which transform action the user took ("fit in",
 * "fint out" - the panel's own label -, "zoom", "move").
 */
public final class NavigatorAdapter {

    private NavigatorAdapter() {
    }

    public static void reportTransformAction(Context context, String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        UserBehaviorLog.onKVEvent(context, "Clip_Edit_Transform_Action", params);
    }
}
