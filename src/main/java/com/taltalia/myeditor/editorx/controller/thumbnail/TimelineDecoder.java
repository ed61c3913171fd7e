/*
 * Decodes a single frame of a media file into a mutable RGB_565 bitmap. For non-zero times it
 * first wraps the time stamp into the animation's duration, and it logs how long decoding and
 * copying took.
 */
package com.taltalia.myeditor.editorx.controller.thumbnail;

import android.graphics.Bitmap;
import android.util.Log;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.bitmap.NavigatorAdapter;

import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;
import xiaoying.utils.QSize;

public class TimelineDecoder {
    private static final String TAG = "TimelineDecoder";

    /**
     * A non-zero timeStamp first asks the engine for animated frame info within a 480 by 480 box.
     * If that call throws a StackOverflowError or yields no info, the method returns null. A time
     * stamp of 0 skips the query and decodes directly.
     */
    public static Bitmap decodeFrame(String filePath, float width, float height, int timeStamp) {
        long start = System.currentTimeMillis();
        int timeStampKeepScaleMaxSize = 480;
        Bitmap bitmap = null;
        if (timeStamp != 0) {
            QStyle.QAnimatedFrameTemplateInfo templateInfo = null;
            try {
                templateInfo = QUtils.getAnimatedFrameInfo(EngineContext.getEngine(), filePath, new QSize(timeStampKeepScaleMaxSize, timeStampKeepScaleMaxSize));
            } catch (StackOverflowError stackOverflowError) {
                // ignore
            }

            if (templateInfo == null)
                return null;

            // wrap the time stamp into the animation's duration
            timeStamp %= templateInfo.duration;
        }

        // Decodes at the wrapped time; for example, 2500 in a 1000 ms animation becomes 500. A
        // null result skips the copy and is returned as null.
        bitmap = NavigatorAdapter.decodeFrameBitmap(filePath, timeStamp, width, height);

        long copyStart = System.currentTimeMillis();
        if (bitmap != null) {
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        Log.d(TAG, "Robin decode pic time = " + (System.currentTimeMillis() - start) + "ms,copy=" + (System.currentTimeMillis() - copyStart) + "ms");

        return bitmap;
    }
}
