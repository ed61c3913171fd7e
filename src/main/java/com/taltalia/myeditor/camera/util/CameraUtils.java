package com.taltalia.myeditor.camera.util;

import android.content.Context;

import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;

/**
 * Camera helpers for the effect lists.
 */
public class CameraUtils {

    /**
     * True when the template category (e.g. "4", effects) has new templates the user has not
     * seen, so the "more" item of the camera's effect list shows its new flag.
     */
    public static boolean isModeAvailable(Context context, String templateType) {
        if (context == null) {
            return false;
        }
        return TemplateDownloadManager2.getInstance().hasNewTemplates(context, templateType);
    }
}
