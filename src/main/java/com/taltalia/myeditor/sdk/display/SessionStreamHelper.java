package com.taltalia.myeditor.sdk.display;

import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.base.QSessionStreamOpenParam;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * Opens the playback stream of a storyboard for a display area, the way the speech session opens
 * its audio stream: a display context over the area, then the stream parameters taken from it.
 */
public class SessionStreamHelper {

    /**
     * Returns the opened stream, or null without a storyboard, with an empty area or when the
     * engine refuses to open it. resampleMode is the display flag (65537 fills the area);
     * previewQuality is the editor's preview quality setting, which the engine takes from the
     * storyboard, not from the stream.
     */
    public static QSessionStream createSessionStream(int decoderUsageType, QStoryboard storyboard, int rotation, int flip,
                                                     QRect displayRect, int resampleMode, int colorSpace, int previewQuality) {
        if (storyboard == null || displayRect == null) {
            return null;
        }
        int width = displayRect.right - displayRect.left;
        int height = displayRect.bottom - displayRect.top;
        if (width <= 0 || height <= 0) {
            return null;
        }
        QDisplayContext displayContext = new QDisplayContext(displayRect, displayRect, colorSpace, rotation, flip,
                resampleMode, decoderUsageType);
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = decoderUsageType;
        param.mFrameSize.mWidth = width;
        param.mFrameSize.mHeight = height;
        QRect screenRect = displayContext.getScreenRect();
        param.mRenderTargetSize.mWidth = screenRect.right - screenRect.left;
        param.mRenderTargetSize.mHeight = screenRect.bottom - screenRect.top;
        param.mResampleMode = displayContext.getResampleMode();
        param.mRotation = displayContext.getRotation();
        QSessionStream stream = new QSessionStream();
        if (stream.open(1, storyboard, param) != 0) {
            return null;
        }
        return stream;
    }
}
