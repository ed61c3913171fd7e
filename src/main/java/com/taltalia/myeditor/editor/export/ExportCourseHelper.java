package com.taltalia.myeditor.editor.export;

import com.galtafen.framework.ServerUrls;

/**
 * The help page shown from the export screen: the tutorial page, or the FAQ outside China.
 */
public final class ExportCourseHelper {
    private ExportCourseHelper() {
    }

    public static String getCourseUrl(boolean inChina) {
        return inChina ? ServerUrls.getPreviewTutorialUrl() : ServerUrls.getFaqUrl();
    }
}
