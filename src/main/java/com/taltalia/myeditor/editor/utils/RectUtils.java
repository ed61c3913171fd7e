package com.taltalia.myeditor.editor.utils;

import android.graphics.Rect;
import android.graphics.RectF;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;

/**
 * Rectangles between the engine's canvas units (0..EffectPosInfo.UNIT on both axes) and a surface
 * of a given pixel size.
 */
public final class RectUtils {

    private RectUtils() {
    }

    /**
     * The area (canvas units) on a width x height surface, rounded to pixels; null without an area
     * or a size.
     */
    public static Rect toDisplayRect(RectF area, int width, int height) {
        if (area == null || width <= 0 || height <= 0) {
            return null;
        }
        float sx = width / EffectPosInfo.UNIT;
        float sy = height / EffectPosInfo.UNIT;
        return new Rect(Math.round(area.left * sx), Math.round(area.top * sy),
                Math.round(area.right * sx), Math.round(area.bottom * sy));
    }
}
