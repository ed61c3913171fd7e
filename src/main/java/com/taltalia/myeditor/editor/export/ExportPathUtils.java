package com.taltalia.myeditor.editor.export;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paths the export page derives from a project: the default cover picture sits next to the
 * project file, named "<project>_cover_<yyyyMMddHHmmss>.jpg" (the same rule as the engine's CoverUtils.buildCoverPath).
 */
public final class ExportPathUtils {

    private ExportPathUtils() {
    }

    /** Null for an empty URL or one without an extension (no cover path can be derived). */
    public static String getDefaultCoverPath(String projectUrl) {
        if (TextUtils.isEmpty(projectUrl) || projectUrl.lastIndexOf('.') < 0) {
            return null;
        }
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return projectUrl.substring(0, projectUrl.lastIndexOf('.')) + "_cover_" + date + ".jpg";
    }
}
