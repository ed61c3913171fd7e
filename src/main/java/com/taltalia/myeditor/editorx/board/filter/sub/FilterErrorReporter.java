/*
 * Reports two developer diagnostics for the filter board. Each one writes a Logcat line under the
 * same tag and sends a key-value event of the same name through UserBehaviorLog.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import android.util.Log;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import java.util.HashMap;

public class FilterErrorReporter {
    public static void logDefaultError() {
        Log.d("FilterDevUserBehaviour", "DEV_Filter_Default_Error");
        HashMap<String, String> params = new HashMap<>();
        // The init value is the router's sApplicationWorkDone flag rendered as "true" or "false".
        params.put("init", String.valueOf(EditorXRouter.sApplicationWorkDone));
        UserBehaviorLog.onKVEvent("DEV_Filter_Default_Error", params);
    }

    public static void logDefaultErrorWithSize() {
        Log.d("FilterDevUserBehaviour", "DEV_Filter_Default_Error_2");
        HashMap<String, String> params = new HashMap<>();
        // When the template map is null, the event still fires, just with an empty map. The map is
        // read again to take its size.
        if (TemplateUtils.getTemplateMap() != null) {
            params.put("size", String.valueOf(TemplateUtils.getTemplateMap().values().size()));
        }
        UserBehaviorLog.onKVEvent("DEV_Filter_Default_Error_2", params);
    }
}
