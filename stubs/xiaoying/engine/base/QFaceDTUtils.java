// Stand-in for the video engine SDK's face detection (xiaoying.engine.base.QFaceDTUtils): it has no model, so it
// finds no faces; see stubs/xiaoying/README.
package xiaoying.engine.base;

import android.content.Context;

import xiaoying.engine.QEngine;

public class QFaceDTUtils {
    public static class QFaceDTResult {
        public int faceCount;
    }

    public int Create(QEngine engine, Context context, String modelDir) {
        return 0;
    }

    public int DetectFaceByImage(String imagePath, QFaceDTResult result) {
        if (result != null) {
            result.faceCount = 0;
        }
        return 0;
    }

    public int Destroy() {
        return 0;
    }
}
