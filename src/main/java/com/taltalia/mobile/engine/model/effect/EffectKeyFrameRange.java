/*
 * Holds one key frame's position, timing, transform and mask value; save copies another key frame
 * into this one in place. The nine-argument constructor leaves keyFrameRect null and select false,
 * so callers set those separately.
 */
package com.taltalia.mobile.engine.model.effect;

import android.graphics.Rect;

import xiaoying.engine.clip.QKeyFrameMaskData;

/**
 * One key frame of an effect: its position in the effect and on the timeline, centre, scale,
 * rotation, mask value and its rectangle; select marks the one being edited.
 */
public class EffectKeyFrameRange {
    public int curPos;
    public int curTime;
    public int centerX;
    public int centerY;
    public float scaleX;
    public float scaleY;
    public float scaleValue;
    public QKeyFrameMaskData.Value maskDataValue;
    public int rotation;
    public Rect keyFrameRect;
    public boolean select;

    public EffectKeyFrameRange() {
    }

    public EffectKeyFrameRange(int curPos, int curTime, int centerX, int centerY, float scaleX, float scaleY,
                               float scaleValue, QKeyFrameMaskData.Value maskDataValue, int rotation) {
        this.curPos = curPos;
        this.curTime = curTime;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleValue = scaleValue;
        this.maskDataValue = maskDataValue;
        this.rotation = rotation;
    }

    /**
     * Does nothing for null. Every field is copied, and the rectangle gets a new Rect so that
     * later edits to either key frame's rectangle do not reach the other, while the mask value
     * object stays shared.
     */
    public void save(EffectKeyFrameRange other) {
        if (other == null) {
            return;
        }
        curPos = other.curPos;
        curTime = other.curTime;
        centerX = other.centerX;
        centerY = other.centerY;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        scaleValue = other.scaleValue;
        maskDataValue = other.maskDataValue;
        rotation = other.rotation;
        keyFrameRect = other.keyFrameRect == null ? null : new Rect(other.keyFrameRect);
        select = other.select;
    }
}
