package com.taltalia.mobile.component.template;

import com.taltalia.mobile.component.template.model.XytInfo;

/** Template ids ("0x..." text and numbers) and whether a template is installed. */
public class TemplateIdUtils {

    public static long ttidHexStrToLong(String ttidHex) {
        return TemplateUtils.ttidHexStrToLong(ttidHex);
    }

    public static String ttidLongToHex(long ttid) {
        return TemplateUtils.ttidLongToHex(ttid);
    }

    /** The template with this id is installed and its file is still there (built-in asset templates always are). */
    public static boolean isDownloaded(long ttid) {
        XytInfo info = TemplateUtils.getXytInfo(ttid);
        if (info == null || info.filePath == null) {
            return false;
        }
        return info.filePath.startsWith("assets_android://") || new java.io.File(info.filePath).exists();
    }
}
