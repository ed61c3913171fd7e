/*
 * Returns a path's extension, dot included, or "" when there is none or on exception.
 */
package com.taltalia.mobile.engine.util;

import android.text.TextUtils;

import com.taltalia.myeditor.common.LogUtilsV2;

import java.io.File;

public class PathUtils {

    public static String getFileExtFromAbPath(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                int dot = filePath.lastIndexOf(File.separator) + 1;//return 0 if there is no separator symbol
                int dot2 = filePath.lastIndexOf('.');
                // Requires a separator before the last dot: "/a/b.mp4" gives ".mp4", while "b.mp4"
                // (dot is 0) and "/a.b/c" (dot 5 after dot2 2) give "".
                if (dot > 0 && dot2 > 0 && dot < dot2) {
                    return filePath.substring(dot2, filePath.length());
                }
            }

        } catch (Exception e) {
            LogUtilsV2.e("exception ex=" + e.getMessage());
        }

        return "";
    }
}
