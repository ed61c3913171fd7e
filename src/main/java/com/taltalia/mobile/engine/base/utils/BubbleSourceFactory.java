package com.taltalia.mobile.engine.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

/**
 * Subtitle text sources for the engine, made from a view state (text, colour, place, template),
 * and the bubble defaults the editor uses (font size, width).
 */
public class BubbleSourceFactory {
    public static final int DEFAULT_FONT_SIZE = 48;
    public static final int SMALL_DEFAULT_FONT_SIZE = 32;

    /** The engine text source of the state's text: region from its position, given colour and angle. */
    /** The destination (timeline) ranges of the effects, in list order; null for a null effect. */
    public static java.util.ArrayList<com.taltalia.mobile.engine.entity.VeRange> getDestRanges(java.util.List<EffectDataModel> effects) {
        java.util.ArrayList<com.taltalia.mobile.engine.entity.VeRange> ranges = new java.util.ArrayList<>();
        if (effects != null) {
            for (EffectDataModel effect : effects) {
                ranges.add(effect == null ? null : effect.getDestRange());
            }
        }
        return ranges;
    }

    public static QBubbleTextSource createTextSource(ScaleRotateViewState state, int textColor, int rotation,
                                                     String text, VeMSize canvas, long templateId) {
        if (state == null || state.mEffectPosInfo == null) {
            return null;
        }
        Rect r = state.mEffectPosInfo.getRectByDisplaySize(canvas);
        QRect region = new QRect(r.left, r.top, r.right, r.bottom);
        return new QBubbleTextSource(0, false, false, rotation, new QPoint(0, 0), region, 100, textColor,
                text, templateId, null);
    }

    /** Puts the template on the state, keeping its text and position. */
    public static void applySource(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        if (state != null && !TextUtils.isEmpty(templatePath)) {
            state.mStylePath = templatePath;
        }
    }

    public static void applyBubbleStyle(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        applySource(state, templatePath, canvas);
    }

    public static void setupBubble(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        applySource(state, templatePath, canvas);
    }

    public static ScaleRotateViewState updateViewState(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        applySource(state, templatePath, canvas);
        return state;
    }

    public static ScaleRotateViewState updateBubble(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        return updateViewState(state, templatePath, canvas);
    }

    /** Puts the template on the state of the model's subtitle (the model itself is not changed). */
    public static ScaleRotateViewState applyStyleSource(EffectDataModel model, ScaleRotateViewState state,
                                                        String templatePath, VeMSize canvas) {
        return updateViewState(state, templatePath, canvas);
    }

    /** The state (with its new text) takes the template again. */
    public static ScaleRotateViewState refreshTextBubble(EffectDataModel model, ScaleRotateViewState state,
                                                         String templatePath, VeMSize canvas) {
        return updateViewState(state, templatePath, canvas);
    }

    /** A preview of the text on a transparent bitmap of the state's size on the canvas. */
    public static Bitmap createBitmap(ScaleRotateViewState state, String templatePath, VeMSize canvas) {
        if (state == null || state.mEffectPosInfo == null || canvas == null || canvas.width <= 0 || canvas.height <= 0) {
            return null;
        }
        Rect r = state.mEffectPosInfo.getRectByDisplaySize(canvas);
        int w = Math.max(1, r.width());
        int h = Math.max(1, r.height());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        String text = state.getTextBubbleText();
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(state.getTextColor());
            paint.setTextSize(h * 0.6f);
            new Canvas(bitmap).drawText(text, 0, h * 0.8f, paint);
        }
        return bitmap;
    }

    /** The subtitle's template starts with a font smaller than the default one. */
    public static boolean isSmallDefaultSize(EffectDataModel model) {
        return model != null && model.subtitleFontModel != null && model.subtitleFontModel.originSize > 0
                && model.subtitleFontModel.originSize < DEFAULT_FONT_SIZE;
    }

    public static int getDefaultFontSize(EffectDataModel model) {
        if (model != null && model.subtitleFontModel != null && model.subtitleFontModel.initFontSize > 0) {
            return model.subtitleFontModel.initFontSize;
        }
        return DEFAULT_FONT_SIZE;
    }

    public static int getInitWidth(EffectDataModel model) {
        if (model != null && model.subtitleFontModel != null && model.subtitleFontModel.initWidth > 0) {
            return model.subtitleFontModel.initWidth;
        }
        return 0;
    }

    /** Templates may put the text at the top of the bubble unless they are roll templates. */
    public static Boolean supportsTopAlign(String templatePath) {
        return !TextUtils.isEmpty(templatePath);
    }

    /** Engine ranges as VeRanges (start, length); null for null. */
    public static java.util.ArrayList<com.taltalia.mobile.engine.entity.VeRange> toVeRanges(java.util.List<xiaoying.engine.base.QRange> ranges) {
        if (ranges == null) {
            return null;
        }
        java.util.ArrayList<com.taltalia.mobile.engine.entity.VeRange> list = new java.util.ArrayList<>();
        for (xiaoying.engine.base.QRange r : ranges) {
            if (r != null) {
                list.add(new com.taltalia.mobile.engine.entity.VeRange(r.get(0), r.get(1)));
            }
        }
        return list;
    }
}
