/*
 * Reports whether an image file contains at least one face, using the engine's QFaceDTUtils
 * detector with models kept under the engine's files directory. getModelDir supplies that
 * directory and creates it if it is missing.
 */
package com.taltalia.myeditor.sdk.setting;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.assets.EngineAssets;

import java.io.File;

import xiaoying.engine.base.QFaceDTUtils;
import xiaoying.utils.LogUtils;

public class FaceDetectUtils {

    public static String getModelDir() {
        // No separator is inserted here, so the final path depends on whether getFilesDirPath ends
        // with one.
        String modelDir = EngineAssets.getFilesDirPath() + "engine/ini/xyframework_models";

        File fd = new File(modelDir);
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // created.
        if (!fd.exists()) {
            fd.mkdirs();
        }

        return modelDir;
    }


    public static boolean detectFaceInImage(String imageFileName) {
        if (TextUtils.isEmpty(imageFileName)) {
            LogUtils.d("FDUtils", "detectFaceResByImage param error");
            return false;
        }

        // A fresh detector is built for each call and freed before returning. Create must come
        // before DetectFaceByImage, and the count is read from the result object only after
        // Destroy.
        QFaceDTUtils fdUitls = new QFaceDTUtils();
        fdUitls.Create(EngineContext.getEngine(), EngineContext.getContext(), getModelDir());
        QFaceDTUtils.QFaceDTResult faceDTRes = new QFaceDTUtils.QFaceDTResult();
        fdUitls.DetectFaceByImage(imageFileName, faceDTRes);
        fdUitls.Destroy();
        return faceDTRes.faceCount > 0;
    }
}
