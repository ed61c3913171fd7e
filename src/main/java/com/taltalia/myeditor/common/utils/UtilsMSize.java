package com.taltalia.myeditor.common.utils;

import com.taltalia.myeditor.common.MSize;

/**
 * Size arithmetic for previews.
 */
public class UtilsMSize {

    /**
     * The largest size with the content's aspect ratio that fits in the bounds (both sides at most
     * the bounds). Null content or bounds, or an empty content, gives the bounds.
     */
    public static MSize getFitInSize(MSize content, MSize bounds) {
        if (bounds == null) {
            return content == null ? new MSize() : new MSize(content);
        }
        if (content == null || content.width <= 0 || content.height <= 0) {
            return new MSize(bounds);
        }
        long byWidth = (long) bounds.width * content.height;
        long byHeight = (long) bounds.height * content.width;
        if (byWidth <= byHeight) {
            // width is the limit
            return new MSize(bounds.width, (int) (byWidth / content.width));
        }
        return new MSize((int) (byHeight / content.height), bounds.height);
    }
}
