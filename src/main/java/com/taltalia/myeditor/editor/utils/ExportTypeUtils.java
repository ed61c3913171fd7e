/*
 * Maps the export type codes 0 to 5 to short resolution or format names.
 */
package com.taltalia.myeditor.editor.utils;

/**
 * Names of the export types (VideoExportParamsModel.expType) for the export events.
 */
public final class ExportTypeUtils {
    private ExportTypeUtils() {
    }

    public static String getExpTypeName(int expType) {
        switch (expType) {
            case 0:
                return "480p";
            case 1:
                return "720p";
            case 2:
                return "1080p";
            case 3:
                return "gif";
            case 4:
                return "2k";
            case 5:
                return "4k";
            // Any other code, negative ones included, is reported as "unknown".
            default:
                return "unknown";
        }
    }
}
