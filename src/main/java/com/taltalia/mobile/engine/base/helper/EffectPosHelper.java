package com.taltalia.mobile.engine.base.helper;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.util.effect.EffectPosUtil;

/**
 * Default position of a watermark picture: the bottom right corner, a fifth of the shorter side
 * wide, with a small margin (EffectPosInfo units over the canvas).
 */
public class EffectPosHelper {
    private static final float WIDTH_FRACTION = 0.2f;
    private static final float MARGIN_FRACTION = 0.03f;

    /**
     * The watermark's position; the preview size (what the user sees) decides the aspect ratio when
     * known, else the canvas size. Null when neither size is usable.
     */
    public static EffectPosInfo createPosInfo(String path, VeMSize canvasSize, VeMSize previewSize) {
        VeMSize size = usable(previewSize) ? previewSize : canvasSize;
        if (!usable(size)) {
            return null;
        }
        float widthPx = Math.min(size.width, size.height) * WIDTH_FRACTION;
        float heightPx = widthPx * EffectPosUtil.pictureAspect(path);
        float margin = Math.min(size.width, size.height) * MARGIN_FRACTION;
        float cx = (size.width - margin - widthPx / 2) / size.width;
        float cy = (size.height - margin - heightPx / 2) / size.height;
        return EffectPosUtil.placePicture(path, size, widthPx, cx, cy);
    }

    /** The watermark's position again for new preview and storyboard sizes. */
    public static EffectPosInfo buildPosInfo(String path, VeMSize previewSize, VeMSize storyboardSize) {
        return createPosInfo(path, storyboardSize, previewSize);
    }

    private static boolean usable(VeMSize size) {
        return size != null && size.width > 0 && size.height > 0;
    }
}
