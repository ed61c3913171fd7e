package com.taltalia.mobile.engine.util.effect;

import android.graphics.BitmapFactory;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;

/**
 * Positions (EffectPosInfo units, 0..UNIT over the canvas) of the parts of the clip-end card:
 * the logo icon in the upper middle, a divider line under it and the text below that. Pictures keep
 * their aspect ratio on the canvas.
 */
public class EffectPosUtil {

    /** The parts of the clip-end card that have a fixed place. */
    public enum PosType {
        TEXT, ICON, DIVIDER
    }

    private static final float ICON_CENTER_Y = 0.40f;
    private static final float DIVIDER_CENTER_Y = 0.55f;
    private static final float TEXT_CENTER_Y = 0.65f;

    /** Position of the clip-end text on a canvas of that size; null for an empty size. */
    public static EffectPosInfo createPosInfo(VeMSize canvasSize) {
        if (!isValid(canvasSize)) {
            return null;
        }
        EffectPosInfo info = new EffectPosInfo();
        info.centerPosX = EffectPosInfo.UNIT / 2;
        info.centerPosY = EffectPosInfo.UNIT * TEXT_CENTER_Y;
        info.width = EffectPosInfo.UNIT * 0.8f;
        info.height = EffectPosInfo.UNIT * 0.1f;
        return info;
    }

    public static EffectPosInfo getPosInfo(VeMSize canvasSize) {
        return createPosInfo(canvasSize);
    }

    public static EffectPosInfo computePosInfo(VeMSize canvasSize) {
        return createPosInfo(canvasSize);
    }

    /** Position of the picture at path as that part of the clip-end card. */
    public static EffectPosInfo createPosInfo(String path, VeMSize canvasSize, PosType type) {
        if (type == null || type == PosType.TEXT) {
            return createPosInfo(canvasSize);
        }
        if (!isValid(canvasSize)) {
            return null;
        }
        int shorter = Math.min(canvasSize.width, canvasSize.height);
        if (type == PosType.ICON) {
            return placePicture(path, canvasSize, shorter * 0.25f, 0.5f, ICON_CENTER_Y);
        }
        return placePicture(path, canvasSize, canvasSize.width * 0.5f, 0.5f, DIVIDER_CENTER_Y);
    }

    /**
     * The picture at path drawn widthPx pixels wide (its height by its aspect ratio; square when the
     * file is no readable picture), centred at the canvas fractions cx, cy.
     */
    public static EffectPosInfo placePicture(String path, VeMSize canvasSize, float widthPx, float cx, float cy) {
        float aspect = pictureAspect(path);
        float heightPx = widthPx * aspect;
        EffectPosInfo info = new EffectPosInfo();
        info.width = widthPx * EffectPosInfo.UNIT / canvasSize.width;
        info.height = heightPx * EffectPosInfo.UNIT / canvasSize.height;
        info.centerPosX = EffectPosInfo.UNIT * cx;
        info.centerPosY = EffectPosInfo.UNIT * cy;
        return info;
    }

    /** Height / width of the picture at path; 1 when it cannot be read. */
    public static float pictureAspect(String path) {
        if (path == null) {
            return 1f;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 1f;
        }
        return options.outHeight / (float) options.outWidth;
    }

    static boolean isValid(VeMSize size) {
        return size != null && size.width > 0 && size.height > 0;
    }
}
