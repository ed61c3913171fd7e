package com.taltalia.mobile.engine.model.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.taltalia.mobile.engine.entity.VeMSize;

/**
 * Where an effect sits on the canvas, in the engine's 0-10000 units: centre, width, height,
 * rotation in degrees and flips; engineId names the engine effect it belongs to.
 */
public class EffectPosInfo implements Cloneable {
    public static final float UNIT = 10000f;

    public float centerPosX = UNIT / 2;
    public float centerPosY = UNIT / 2;
    public float width = UNIT;
    public float height = UNIT;
    public float degree;
    public boolean isHorFlip;
    public boolean isVerFlip;
    public String engineId;
    /** Effect group of the effect the position belongs to. */
    public int groupId;

    public EffectPosInfo() {
    }

    public EffectPosInfo(EffectPosInfo other) {
        save(other);
    }

    public void save(EffectPosInfo other) {
        if (other == null) {
            return;
        }
        centerPosX = other.centerPosX;
        centerPosY = other.centerPosY;
        width = other.width;
        height = other.height;
        degree = other.degree;
        isHorFlip = other.isHorFlip;
        isVerFlip = other.isVerFlip;
        engineId = other.engineId;
        groupId = other.groupId;
    }

    public boolean isPosEqual(EffectPosInfo other) {
        return other != null && centerPosX == other.centerPosX && centerPosY == other.centerPosY
                && width == other.width && height == other.height && degree == other.degree
                && isHorFlip == other.isHorFlip && isVerFlip == other.isVerFlip;
    }

    /** The area in engine units. */
    public RectF getRectArea() {
        return new RectF(centerPosX - width / 2, centerPosY - height / 2, centerPosX + width / 2, centerPosY + height / 2);
    }

    /** The area in pixels of a canvas of the given size. */
    public Rect getRectByDisplaySize(VeMSize size) {
        if (size == null) {
            return new Rect();
        }
        float sx = size.width / UNIT;
        float sy = size.height / UNIT;
        RectF r = getRectArea();
        return new Rect(Math.round(r.left * sx), Math.round(r.top * sy), Math.round(r.right * sx), Math.round(r.bottom * sy));
    }

    /**
     * Reads the clip's position parameters: ids 6-9 centre x, centre y, width, height (engine
     * units), 10 rotation, 11 flips (bit 0 horizontal, bit 1 vertical). Missing ids keep their values.
     */
    public void readClip(EffectPropData[] data) {
        if (data == null) {
            return;
        }
        for (EffectPropData d : data) {
            if (d == null) {
                continue;
            }
            switch (d.mID) {
                case 6:
                    centerPosX = d.mValue;
                    break;
                case 7:
                    centerPosY = d.mValue;
                    break;
                case 8:
                    width = d.mValue;
                    break;
                case 9:
                    height = d.mValue;
                    break;
                case 10:
                    degree = d.mValue;
                    break;
                case 11:
                    isHorFlip = (d.mValue & 1) != 0;
                    isVerFlip = (d.mValue & 2) != 0;
                    break;
                default:
                    break;
            }
        }
    }

    /** Writes the position back into the parameters readClip reads. */
    public void writeClip(EffectPropData[] data) {
        if (data == null) {
            return;
        }
        for (EffectPropData d : data) {
            if (d == null) {
                continue;
            }
            switch (d.mID) {
                case 6:
                    d.mValue = Math.round(centerPosX);
                    break;
                case 7:
                    d.mValue = Math.round(centerPosY);
                    break;
                case 8:
                    d.mValue = Math.round(width);
                    break;
                case 9:
                    d.mValue = Math.round(height);
                    break;
                case 10:
                    d.mValue = Math.round(degree);
                    break;
                case 11:
                    d.mValue = (isHorFlip ? 1 : 0) | (isVerFlip ? 2 : 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public EffectPosInfo clone() throws CloneNotSupportedException {
        return new EffectPosInfo(this);
    }
}
