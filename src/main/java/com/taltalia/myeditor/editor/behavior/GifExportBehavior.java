package com.taltalia.myeditor.editor.behavior;

import android.content.Context;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;

import java.util.HashMap;

/**
 * Behaviour events of GIF exports (start, done, fail), with the export type of the run.
 */
public final class GifExportBehavior {
    private GifExportBehavior() {
    }

    public static void reportGifEvent(Context context, VideoExportParamsModel params, String event) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            map.put("expType", String.valueOf(params.expType));
        }
        ExportBehavior.report(context, event, map);
    }
}
