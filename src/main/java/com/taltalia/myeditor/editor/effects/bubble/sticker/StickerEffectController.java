/*
 * Manages sticker effects on the storyboard on top of BaseEffectController, under group id 8.
 * Sticker files are parsed into a ScaleRotateViewState sized to the render surface. replaceEffect
 * and reloadEffect build a pending EffectDataModel that remembers where the sticker starts, and
 * createDefaultEffect stores a new effect beginning at that position. Edits to existing effects go
 * through applyEffectAtIndex and applyEffectRange, which update the effect list and key-frame
 * ranges and then send layer actions to the player callback. currentEffectModel and startPosition
 * are shared between these calls, so replaceEffect reloads the state before it replaces the model.
 */
package com.taltalia.myeditor.editor.effects.bubble.sticker;

import android.graphics.Point;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.effects.BaseEffectController;
import com.taltalia.myeditor.editor.player.action.LayerAction;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;

import java.util.ArrayList;

public class StickerEffectController extends BaseEffectController {

    /**
     * Pending model built by replaceEffect. While it holds a state, reloadEffect carries the
     * caller's previous state into newly loaded ones. clearEffectModel resets it to null.
     */
    private EffectDataModel currentEffectModel;
    /**
     * Stays -1 until setCurrentEditEffectIndex is called. Both apply methods pass this value, not
     * their index argument, to the key-frame updates.
     */
    private int currentEditEffectIndex = -1;

    /**
     * Start time for new stickers, in milliseconds like the 3000 default below. replaceEffect sets
     * it and createDefaultEffect reads it.
     */
    private int startPosition = 0;

    /**
     * Returns null when the surface size is unknown or parsing throws. A toast is shown when
     * parsing returns null or throws.
     */
    private ScaleRotateViewState loadScaleRotateState(String filePath) {
        if (getSurfaceSize() == null)
            return null;
        try {
            ScaleRotateViewState newScaleRotateViewState = BubbleStateFactory.parseState(filePath,
                    new VeMSize(getSurfaceSize().width, getSurfaceSize().height));
            if (newScaleRotateViewState == null) {
                ToastUtils.show(VivaBaseApplication.getInstance(),
                        R.string.xiaoying_str_ve_clip_add_msg_invalid_file, 0);
            }
            return newScaleRotateViewState;
        } catch (Exception e) {
            ToastUtils.show(VivaBaseApplication.getInstance(),
                    R.string.xiaoying_str_ve_clip_add_msg_invalid_file, 0);
        }
        return null;
    }

    ScaleRotateViewState replaceEffect(String filePath, ScaleRotateViewState scaleRotateViewState) {
        // Runs while currentEffectModel still holds the old model, which is what lets reloadEffect
        // copy the previous state into the new one.
        ScaleRotateViewState newScaleRotateViewState = reloadEffect(filePath, scaleRotateViewState);

        // Defaults to the playhead, but an existing pending model takes precedence, so a replaced
        // sticker keeps its start time.
        startPosition = getCurrentPlayerTime();
        if (currentEffectModel != null) {
            startPosition = currentEffectModel.getDestRange().getmPosition();
        }

        currentEffectModel = new EffectDataModel();
        currentEffectModel.setScaleRotateViewState(newScaleRotateViewState);
        currentEffectModel.setEffectPath(filePath);
        // The range runs to the end of the storyboard: start 4000 in a 10000 storyboard gives
        // VeRange(4000, 6000).
        currentEffectModel.setDestRange(new VeRange(startPosition, getStoryboard().getDuration() - startPosition));

        return newScaleRotateViewState;
    }

    public boolean applyEffectAtIndex(int index, ScaleRotateViewState scaleRotateViewState, EditorPlayerCallbacks mFocusChangeCallback, ArrayList<EffectKeyFrameRange> effectKeyFrameRange) {
        // Out-of-range indexes, including the -1 used elsewhere for no selection, are rejected
        // before any lookup.
        if (index >= getEffectList().size() || index < 0) {
            return false;
        }
        EffectDataModel effectDataModel = getEffect(index);
        if (scaleRotateViewState != null && getSurfaceSize() != null && effectDataModel != null) {
            boolean isScaleRotateModified = updateEffect(index, mergeState(scaleRotateViewState, effectDataModel));
            boolean effectKeyFrameRangeModified = updateKeyFrameRanges(effectKeyFrameRange, currentEditEffectIndex);
            // Layer actions fire only when both the transform update and the key-frame update
            // report a change. Otherwise the method returns false even if one of them was applied.
            if (isScaleRotateModified && effectKeyFrameRangeModified) {
                // 8 is the same group id that getGroupId returns.
                mFocusChangeCallback.onLayerAction(new LayerAction(2, index, 8));
                mFocusChangeCallback.onLayerAction(new LayerAction(4, index, 8));
                return true;
            }
        }
        return false;
    }

    boolean applyEffectRange(int index, Range range, ArrayList<EffectKeyFrameRange> effectKeyFrameRange) {
        if (range == null || playerCallback == null) {
            return false;
        }
        boolean isRangeModified = updateEffectRange(index, range);

        boolean effectKeyFrameRangeModified = adjustKeyFrameRanges(range, effectKeyFrameRange, currentEditEffectIndex);
        // The refresh covers the whole storyboard from 0 to its duration.
        if (isRangeModified && effectKeyFrameRangeModified) {
            playerCallback.onLayerAction(new LayerAction(2, index, 8));
            refreshPlayRange(0, getStoryboard().getDuration(), false);
        }
        // Returns true whenever range and callback are present, whether or not anything changed.
        return true;
    }

    ScaleRotateViewState reloadEffect(String filePath, ScaleRotateViewState scaleRotateViewState) {
        ScaleRotateViewState newState = loadScaleRotateState(filePath);
        // With no pending model, the loaded state is returned as parsed.
        if (currentEffectModel != null
                && currentEffectModel.getScaleRotateViewState() != null) {
            applyPreviousState(true, newState, scaleRotateViewState);
        }
        return newState;
    }

    public int getStartPosition() {
        return startPosition;
    }

    void clearEffectModel() {
        currentEffectModel = null;
    }

    int getIndexAtPoint(Point point) {
        return getEffectIndexAt(point, getCurrentPlayerTime());
    }

    ScaleRotateViewState loadEffectState(String filePath, ScaleRotateViewState scaleRotateViewState) {
        ScaleRotateViewState newScaleRotateViewState = loadScaleRotateState(filePath);
        // Unlike reloadEffect, the previous state is applied without checking for a pending model.
        applyPreviousState(true, newScaleRotateViewState, scaleRotateViewState);
        return newScaleRotateViewState;
    }

    EffectDataModel createDefaultEffect(ScaleRotateViewState scaleRotateViewState) {
        if (getSurfaceSize() == null || scaleRotateViewState == null) {
            return null;
        }
        // Falls back to 3000 ms when the sticker has no minimum duration
        int duaration = scaleRotateViewState.mMinDuration;
        duaration = (duaration <= 0) ? 3000 : duaration;
        int clipDuration = getStoryboard().getDuration();
        int length = getStartPosition();
        // Clips the length so the effect ends at the storyboard's end. With a minimum of 0 the
        // length is 3000; starting at 5000 in a 7000 storyboard, 5000 + 3000 >= 7000, so the
        // length becomes 2000.
        duaration = length + duaration >= clipDuration ? clipDuration - getStartPosition() : duaration;
        EffectDataModel effectDataModel = addEffect(buildEffectModel(scaleRotateViewState,
                new Range(getStartPosition(), duaration)));
        if (effectDataModel == null) {
            return null;
        }
        return effectDataModel;
    }

    void onRangeChanged(int start, int length) {
        setEditRange(start, length);
    }

    public int getCurrentEditEffectIndex() {
        return currentEditEffectIndex;
    }

    @Override
    public int getGroupId() {
        return 8;
    }

    ScaleRotateViewState loadState(String sourcePath) {
        return loadScaleRotateState(sourcePath);
    }

    void setCurrentEditEffectIndex(int currentEditEffectIndex) {
        this.currentEditEffectIndex = currentEditEffectIndex;
    }

    void notifyEffectChanged(int index) {
        if (playerCallback != null) {
            // The layer action is sent while the effect is still in the list. Removal happens even
            // when there is no callback.
            playerCallback.onLayerAction(new LayerAction(3, index, 8));
        }
        removeEffect(index);
    }
}
