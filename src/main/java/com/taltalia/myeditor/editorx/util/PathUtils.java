package com.taltalia.myeditor.editorx.util;

/**
 * Path checks of the editor; isKitPath is the same check as TemplateUtils.isKitPath.
 */
public class PathUtils {

    public static boolean isKitPath(String path) {
        return TemplateUtils.isKitPath(path);
    }
}
