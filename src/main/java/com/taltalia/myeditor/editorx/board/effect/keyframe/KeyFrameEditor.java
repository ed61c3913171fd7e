/*
 * Edits the key frame list stored on an effect model, where each frame holds a time, a centre,
 * scale ratios, a rotation and optional mask values. New frames are built through the context from
 * the model's current scale/rotate state, and the list is kept sorted by curTime. selectedTime
 * names the frame that addKeyFrame replaces and removeKeyFrame deletes; setActive or addKeyFrame
 * set it. After each edit the listener gets 1 or 0, and the effect board receives the list
 * together with the board model read before the edit.
 */
package com.taltalia.myeditor.editorx.board.effect.keyframe;

import android.graphics.Rect;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QKeyFrameMaskData;
import xiaoying.utils.QRect;

public class KeyFrameEditor {
    private KeyFrameContext context;
    private StateListener listener;
    public boolean active;
    /**
     * Time of the frame that addKeyFrame and removeKeyFrame act on; it is matched exactly against
     * curTime.
     */
    private int selectedTime;
    /**
     * Checked by the add, update and remove methods, which return with no change when it is false.
     */
    private boolean enable;
    private KeyFrameRangeComparator rangeComparator;

    public KeyFrameEditor(KeyFrameContext context, StateListener listener) {
        this.enable = true;
        this.rangeComparator = new KeyFrameRangeComparator();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Linear scan that returns the first frame whose curTime equals time. It returns -1 when the
     * context, model or list is missing or the list is empty.
     */
    private int indexOfTime(final int time) {
        if (this.context == null) {
            return -1;
        }
        final EffectDataModel model = this.context.getEffectModel();
        if (model == null || model.keyFrameRanges == null || model.keyFrameRanges.isEmpty()) {
            return -1;
        }
        final ArrayList<EffectKeyFrameRange> keyFrameRanges = model.keyFrameRanges;
        for (int i = 0; i < keyFrameRanges.size(); ++i) {
            final EffectKeyFrameRange range = keyFrameRanges.get(i);
            if (range.curTime == time) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each frame's rotation is moved toward the previous frame's rotation, which has already been
     * adjusted, so neighbouring frames end up at most half a turn apart. For example, rotations
     * [350, 10] become [350, 370]. Mask rotations go through the same step with unit 100.
     */
    private static void smoothRotations(final ArrayList<EffectKeyFrameRange> keyFrameRanges) {
        if (keyFrameRanges.size() <= 1) {
            return;
        }
        for (int i = 1; i < keyFrameRanges.size(); ++i) {
            final EffectKeyFrameRange range = keyFrameRanges.get(i);
            final EffectKeyFrameRange range2 = keyFrameRanges.get(i - 1);
            // The cast to int drops any fraction.
            range.rotation = (int)normalizeAngle(range.rotation, range2.rotation, 1.0f);
            if (range.maskDataValue != null && range2.maskDataValue != null) {
                final QKeyFrameMaskData.Value v = range.maskDataValue;
                v.rotation = (int)normalizeAngle(v.rotation, range2.maskDataValue.rotation, 100.0f);
            }
        }
    }

    // Shifts the angle by full turns until it lies within half a turn of base.
    public static float normalizeAngle(float angle, final float base, final float unit) {
        // Example: angle 350, base 10, unit 1 gives a difference of 340, which is over 180, so the
        // angle becomes -10. With unit 100 the limits are 18000 and 36000.
        while (angle - base > 180.0f * unit || angle - base < -180.0f * unit) {
            if (angle - base > 180.0f * unit) {
                angle -= 360.0f * unit;
            }
            else {
                if (angle - base >= -180.0f * unit) {
                    continue;
                }
                angle += 360.0f * unit;
            }
        }
        return angle;
    }

    /**
     * Returns null when there is no model or destination range, or when curTime falls before the
     * range start. Otherwise destTime is relative to that start: curTime 1500 with a position of
     * 1000 gives 500.
     */
    private EffectKeyFrameRange createKeyFrameRange(final int curTime, final Rect rect, final ScaleRotateViewState viewState, final float scaleValue, final QKeyFrameMaskData.Value maskDataValue) {
        final EffectDataModel model = this.context.getEffectModel();
        if (model == null) {
            return null;
        }
        final VeRange range = model.getDestRange();
        if (range == null) {
            return null;
        }
        final int destTime = curTime - range.getmPosition();
        if (destTime < 0) {
            return null;
        }
        // This changes the caller's mask value in place. For example, 27000 becomes -9000, which
        // keeps the value within half of a 36000 turn.
        if (maskDataValue != null && maskDataValue.rotation > 18000) {
            maskDataValue.rotation -= 36000;
        }
        final float[] scale = this.computeScale(RectUtil.toRect(viewState.mEffectPosInfo.getRectArea()), this.context.getEffectBoard().getEffectIndex(), model);
        // The rotation comes from the model's own scale/rotate state, not from the viewState
        // argument.
        final EffectKeyFrameRange frameRange = new EffectKeyFrameRange(destTime, curTime, rect.centerX(), rect.centerY(), scale[0], scale[1], scaleValue, maskDataValue, (int)model.getScaleRotateViewState().mEffectPosInfo.degree);
        final QEffect effectObj = BubbleStateFactory.getEffect(this.context.getProject().getStoryboard(), this.context.getEffectBoard().getGroupId(), this.context.getEffectBoard().getEffectIndex());
        if (effectObj == null) {
            return frameRange;
        }
        // When the engine effect exposes property 4208 as a QRect, it is copied into keyFrameRect.
        // Without it the frame is returned with no rect.
        final QRect qRect = ((QRect)effectObj.getProperty(4208));
        if (qRect == null) {
            return frameRange;
        }
        frameRange.keyFrameRect = new Rect(qRect.left, qRect.top, qRect.right, qRect.bottom);
        return frameRange;
    }

    /**
     * The listener is told before the time is stored. Deactivating, or passing a negative time,
     * keeps the previous selectedTime.
     */
    public void setActive(final boolean active, final int selectedTime) {
        this.active = active;
        if (this.listener != null) {
            this.listener.onStateChanged(active ? 1 : 0);
        }
        if (active && selectedTime >= 0) {
            this.selectedTime = selectedTime;
        }
    }

    /**
     * Only frames whose curTime equals mark.time end up selected. Because mark is read once per
     * element, it must be non-null whenever the list has entries.
     */
    public void updateSelection(final List<EffectKeyFrameRange> list, final TimeMark mark) {
        if (list == null) {
            return;
        }
        for (final EffectKeyFrameRange range : list) {
            range.select = false;
            if (range.curTime == mark.time) {
                range.select = true;
            }
        }
    }

    /**
     * Returns the width and height ratios of rect to the engine effect's property-4208 rect. For
     * example, 200x100 against 400x200 gives [0.5, 0.5]. It stays at [1, 1] when the effect or its
     * rect is missing, or when that rect has zero width or height, which would otherwise divide by
     * zero.
     */
    public float[] computeScale(final Rect rect, final int groupId, final EffectDataModel model) {
        final float[] array = { 1.0f, 1.0f };
        QEffect effectObj = BubbleStateFactory.getEffect(this.context.getProject().getStoryboard(), this.context.getEffectBoard().getGroupId(), groupId);
        // Before any key frame exists, rect is written into the engine effect first, and only then
        // is the effect's rect read back.
        if (model.keyFrameRanges == null || model.keyFrameRanges.size() == 0) {
            BubbleStateFactory.setEffectRect(effectObj, rect);
        }
        if (effectObj == null) {
            return array;
        }
        if (effectObj.getProperty(4208) == null) {
            return array;
        }
        QRect qRect = (QRect)effectObj.getProperty(4208);
        if (qRect.right - qRect.left == 0 || qRect.bottom - qRect.top == 0) {
            return array;
        }
        final float widthRatio = rect.width() / (float)(qRect.right - qRect.left);
        final float heightRatio = rect.height() / (float)(qRect.bottom - qRect.top);
        array[0] = widthRatio;
        array[1] = heightRatio;
        return array;
    }

    /**
     * Replaces the frame at selectedTime with one built at the current playhead time.
     */
    public void addKeyFrame(final int keyFrameType, final boolean flag) {
        if (!this.enable) {
            return;
        }
        // Read before any edit so that the board gets the earlier board model.
        final EffectDataModel boardModel = this.context.getEffectBoard().getBoardModel();
        final EffectDataModel effectModel = this.context.getEffectModel();
        if (effectModel == null || effectModel.getScaleRotateViewState() == null) {
            return;
        }
        final ArrayList<EffectKeyFrameRange> keyFrameRanges = effectModel.keyFrameRanges;
        if (keyFrameRanges == null) {
            return;
        }
        final int indexOfTime = this.indexOfTime(this.selectedTime);
        if (indexOfTime < 0) {
            return;
        }
        // The old frame is removed first. It goes back at the same index if no rect area is
        // available or if the new frame cannot be built.
        final EffectKeyFrameRange oldRange = keyFrameRanges.remove(indexOfTime);
        if (oldRange == null) {
            return;
        }
        final int currentTime = this.context.getCurrentTime();
        final ScaleRotateViewState scaleRotateViewState = effectModel.getScaleRotateViewState();
        if (scaleRotateViewState.getRectArea() == null) {
            keyFrameRanges.add(indexOfTime, oldRange);
            return;
        }
        final EffectKeyFrameRange keyFrameRange = this.createKeyFrameRange(currentTime, RectUtil.toRect(scaleRotateViewState.getRectArea()), scaleRotateViewState, this.context.getScalePercent() / 100.0f, this.context.createMaskValue(keyFrameType == 3, flag));
        if (keyFrameRange != null) {
            // All frames take the new mask's reversed value. A frame without a mask gets the same
            // Value object, so later changes to it reach every such frame.
            if (keyFrameType == 3 && keyFrameRange.maskDataValue != null) {
                final QKeyFrameMaskData.Value v = keyFrameRange.maskDataValue;
                final int reversed = v.reversed;
                final Iterator<EffectKeyFrameRange> iterator = keyFrameRanges.iterator();
                while (iterator.hasNext()) {
                    final EffectKeyFrameRange range = iterator.next();
                    if (range.maskDataValue == null) {
                        range.maskDataValue = v;
                    }
                    range.maskDataValue.reversed = reversed;
                }
            }
            this.deselectAll(keyFrameRanges);
            keyFrameRange.select = true;
            keyFrameRanges.add(keyFrameRange);
            // The new frame becomes the selection, so a repeated call acts on it.
            this.selectedTime = currentTime;
            Collections.sort(keyFrameRanges, this.rangeComparator);
        } else {
            keyFrameRanges.add(indexOfTime, oldRange);
        }
        // Only key frame types 0, 1 and 3 smooth rotations. Even when no new frame was built, the
        // editor still turns active and pushes the list to the board.
        if (keyFrameType == 1 || keyFrameType == 0 || keyFrameType == 3) {
            smoothRotations(keyFrameRanges);
        }
        this.active = true;
        if (this.listener != null) {
            this.listener.onStateChanged(1);
        }
        this.context.getEffectBoard().updateKeyFrames(keyFrameRanges, boardModel);
    }

    public void refreshBoard() {
        this.context.getEffectBoard().refresh();
    }

    public boolean hasKeyFrames() {
        if (this.context.getEffectModel() == null) {
            return false;
        }
        final List<EffectKeyFrameRange> keyFrameRanges = this.context.getEffectModel().keyFrameRanges;
        return keyFrameRanges != null && keyFrameRanges.size() != 0;
    }

    /**
     * The model's own list is left alone. The board gets a new empty list and a null board model.
     */
    public void clearKeyFrames() {
        this.active = false;
        if (this.listener != null) {
            this.listener.onStateChanged(0);
        }
        this.context.getEffectBoard().updateKeyFrames(new ArrayList<EffectKeyFrameRange>(), null);
    }

    /** The key frame button of the collage panel with a frame at the playhead: that frame goes. */
    public void deleteKeyFrame() {
        removeKeyFrame();
    }

    /** The effect is edited by key frames (the layer's target follows them). */
    public boolean isKeyFrameEditing() {
        return hasKeyFrames();
    }

    /**
     * Returns the removed frame's curTime, or -1 when nothing was removed. Rotations are smoothed
     * again for every type, because removing a frame gives the remaining frames new neighbours.
     */
    public int removeKeyFrame() {
        if (!this.enable) {
            return -1;
        }
        final EffectDataModel boardModel = this.context.getEffectBoard().getBoardModel();
        final EffectDataModel effectModel = this.context.getEffectModel();
        if (effectModel == null) {
            return -1;
        }
        final ArrayList<EffectKeyFrameRange> keyFrameRanges = effectModel.keyFrameRanges;
        if (keyFrameRanges == null) {
            return -1;
        }
        final int indexOfTime = this.indexOfTime(this.selectedTime);
        if (indexOfTime < 0) {
            return -1;
        }
        final EffectKeyFrameRange range = keyFrameRanges.remove(indexOfTime);
        this.active = false;
        if (this.listener != null) {
            this.listener.onStateChanged(0);
        }
        smoothRotations(keyFrameRanges);
        this.deselectAll(keyFrameRanges);
        this.context.getEffectBoard().updateKeyFrames(keyFrameRanges, boardModel);
        int curTime = -1;
        if (range != null) {
            curTime = range.curTime;
        }
        return curTime;
    }

    public void deselectAll(final List<EffectKeyFrameRange> list) {
        if (list == null) {
            return;
        }
        final Iterator<EffectKeyFrameRange> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().select = false;
        }
    }

    /**
     * Adds a frame at the given time without removing one that already sits at that time. The
     * stable sort places the new frame after any frame with an equal curTime.
     */
    public void addOrUpdateKeyFrame(final int time, final int keyFrameType, final boolean flag) {
        if (!this.enable) {
            return;
        }
        final EffectDataModel boardModel = this.context.getEffectBoard().getBoardModel();
        final EffectDataModel effectModel = this.context.getEffectModel();
        if (effectModel == null || effectModel.getScaleRotateViewState() == null) {
            return;
        }
        final ScaleRotateViewState scaleRotateViewState = effectModel.getScaleRotateViewState();
        if (scaleRotateViewState.getRectArea() == null) {
            return;
        }
        if (time < 0) {
            return;
        }
        ArrayList<EffectKeyFrameRange> list = effectModel.keyFrameRanges;
        if (list == null) {
            // A new list is used only locally and for the board call; it is never stored on the
            // model.
            list = new ArrayList<EffectKeyFrameRange>();
        }
        final EffectKeyFrameRange keyFrameRange = this.createKeyFrameRange(time, RectUtil.toRect(scaleRotateViewState.getRectArea()), scaleRotateViewState, this.context.getScalePercent() / 100.0f, this.context.createMaskValue(keyFrameType == 3, flag));
        // Runs before the first frame is added, and even when building that frame fails. It copies
        // the subtitle font's current size and initial width into the kit attribute.
        if (list.size() == 0 && effectModel.subtitleFontModel != null && effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setTextSize(effectModel.subtitleFontModel.currentSize);
            effectModel.getKitEffectAttribute().setInitWidth(effectModel.subtitleFontModel.initWidth);
        }
        if (keyFrameRange != null) {
            if (keyFrameType == 3 && keyFrameRange.maskDataValue != null) {
                final QKeyFrameMaskData.Value v = keyFrameRange.maskDataValue;
                final int reversed = v.reversed;
                for (final EffectKeyFrameRange range : list) {
                    if (range.maskDataValue == null) {
                        range.maskDataValue = v;
                    }
                    range.maskDataValue.reversed = reversed;
                }
            }
            this.deselectAll(list);
            keyFrameRange.select = true;
            list.add(keyFrameRange);
            Collections.sort(list, this.rangeComparator);
        }
        if (keyFrameType == 1 || keyFrameType == 0 || keyFrameType == 3) {
            smoothRotations(list);
        }
        this.active = true;
        if (this.listener != null) {
            this.listener.onStateChanged(1);
        }
        this.context.getEffectBoard().updateKeyFrames(list, boardModel);
    }

    /**
     * Receives 1 when key frame editing turns active and 0 when it turns inactive.
     */
    public interface StateListener
    {
        void onStateChanged(final int state);
    }
}
