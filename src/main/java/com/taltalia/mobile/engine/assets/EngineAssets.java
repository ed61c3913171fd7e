/*
 * Holds a fixed list of engine resource paths under engine/ini, including model files in a
 * subfolder, and lazily works out the app's private files directory. The directory path is
 * computed on the first call to getFilesDirPath, stored with a trailing separator, and returned
 * unchanged on later calls.
 */
package com.taltalia.mobile.engine.assets;

import com.taltalia.mobile.engine.EngineContext;

import java.io.File;

public class EngineAssets {
    /**
     * Paths are relative names; the trailing comma after the last entry is legal Java and adds no
     * empty element.
     */
    public static final String[] resourcePaths = new String[]{
            "engine/ini/hw_codec_cap.xml",
            "engine/ini/dummy.mp3",
            "engine/ini/vivavideo_default_corrupt_image.png",
            "engine/ini/vivavideo_default_funny_source_img.jpg",
            "engine/ini/vivavideo_default_slide_source_img.jpg",
            "engine/ini/vivavideo_default_clip_end_film_pic.png",
            "engine/ini/vivavideo_default_clip_end_film_logo.png",
            "engine/ini/vivavideo_default_clip_end_film_logo_en.png",
            "engine/ini/vivavideo_default_clip_end_film_logo_india.png",
            "engine/ini/vivavideo_default_clip_end_film_logo_line.png",
            "engine/ini/black.png",
            "engine/ini/kit_default.png",

            //xyframework
            "engine/ini/xyframework_models/align.xymodel",
            "engine/ini/xyframework_models/det1.xymodel",
            "engine/ini/xyframework_models/det2.xymodel",
            "engine/ini/xyframework_models/det3.xymodel",

    };

    private static String filesDirPath;

    public static String getFilesDirPath() {
        // The class lock makes sure only one thread computes and assigns the cached path.
        synchronized (EngineAssets.class) {
            if (filesDirPath == null) {
                filesDirPath = EngineContext.getContext().getFilesDir().getAbsolutePath();
                // Appending the separator lets callers join a relative name directly; for example
                // "/x/files" becomes "/x/files/", while "/x/files/" stays as it is.
                if (!filesDirPath.endsWith(File.separator)) filesDirPath += File.separator;
            }
        }
        return filesDirPath;
    }
}
