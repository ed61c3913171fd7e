/*
 * Applies a timeline drag or trim of an overlay to the engine and keeps its key frames and time
 * marks in step. During a drag, addEffect only updates the element board's clip range. On
 * DragPhase.End it takes the overlay's effect model, writes the new range into its destination
 * range, reinserts it into its layer, adjusts key frames through adjustKeyFrames, and hands the
 * result to the engine as an EffectOperateRange. moveKeyFrames and the Center branch of
 * adjustKeyFrames shift key frames and time marks by one shared offset, while Left and Right
 * alignments drop key frames that fall outside the new range.
 */
package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;

import java.util.ArrayList;
import java.util.List;

public class EffectUtils {

    /**
     * Returns the model submitted to the engine, or null when the change is rejected, the drag is
     * still in progress, or no model exists for the overlay.
     */
    public static EffectDataModel addEffect(int lastDuration, OverlayBean overlayBean, long newSrcst, long newLen, int newDestPos, int destRangeStart, DragPhase dragPhase, ClipListener.ClipAlignment clipAlignment, EngineProject engineProject, TimelineBoardView timelineBoardView, EffectDataModel copyModelDuration, EffectDataModel effectDataModel) {
        EffectDataModel cloneEffectDataModel;
        VeRange destRange;
        // Rejects shrinking below 100: a 500-long overlay trimmed to 80 returns null before the
        // element board is touched, while growing to a length under 100 passes.
        if (newLen < 100 && overlayBean.length > newLen) {
            return null;
        }
        // A video overlay cannot be stretched beyond its source length
        if (overlayBean.overlayType == OverlayBean.OverlayType.Video_pip && clipAlignment != ClipListener.ClipAlignment.Center && effectDataModel != null) {
            if (effectDataModel.getSrcRange().getmTimeLength() < newLen) {
                // The element board is reset to the source length so the view snaps back, and
                // nothing reaches the engine.
                timelineBoardView.getElementBoard().updateClipRange(overlayBean, overlayBean.sourceEnd, effectDataModel.getSrcRange().getmTimeLength(), destRangeStart);
                return null;
            }
        }
        // Runs on every drag step so the view tracks the drag; the engine work below waits for the
        // End phase.
        timelineBoardView.getElementBoard().updateClipRange(overlayBean, newSrcst, newLen, destRangeStart);
        if (dragPhase != DragPhase.End) {
            return null;
        }
        // -1 stays for any other type and is passed to the lookups as it is.
        int effectGroupId = -1;
        if (overlayBean.overlayType == OverlayBean.OverlayType.Sticker || overlayBean.overlayType == OverlayBean.OverlayType.Giltch) {
            effectGroupId = 8;
        } else if (overlayBean.overlayType == OverlayBean.OverlayType.Subtitle) {
            effectGroupId = 3;
        } else if (overlayBean.overlayType == OverlayBean.OverlayType.Pic_pip || overlayBean.overlayType == OverlayBean.OverlayType.Video_pip || overlayBean.overlayType == OverlayBean.OverlayType.Gif_pip) {
            effectGroupId = 20;
        } else if (overlayBean.overlayType == OverlayBean.OverlayType.SpecialSticker) {
            effectGroupId = 6;
        } else if (overlayBean.overlayType == OverlayBean.OverlayType.Mosaic) {
            effectGroupId = 40;
        }
        try {
            // The caller's model is reused only when its unique id equals the overlay's engineId;
            // otherwise a clone of the engine's model is edited.
            if (effectDataModel == null || !effectDataModel.getUniqueId().equals(overlayBean.engineId)) {
                if (engineProject.getAudioModel().getEffectModel(overlayBean.engineId, effectGroupId) == null) {
                    return null;
                }
                cloneEffectDataModel = engineProject.getAudioModel().getEffectModel(overlayBean.engineId, effectGroupId).clone();
            } else {
                cloneEffectDataModel = effectDataModel;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            cloneEffectDataModel = null;
        }
        if (cloneEffectDataModel == null) {
            return null;
        }
        // The range returned by getDestRange gets newSrcst as its position and newLen as its
        // length, both cast to int.
        destRange = cloneEffectDataModel.getDestRange();
        destRange.setmPosition((int) newSrcst);
        destRange.setmTimeLength((int) newLen);
        // The target layer is taken from the audio model's layer map under the key
        // EffectRangeUtils.LAYER_ID_INIT + destRangeStart.
        EffectRangeUtils.dragInsertEffectDataModel(engineProject.getAudioModel().getLayerMap().get(EffectRangeUtils.LAYER_ID_INIT + destRangeStart), cloneEffectDataModel, destRangeStart, EffectRangeUtils.getLayerIdInit(false));
        // The index is read after the reinsertion and goes into the EffectOperateRange submitted
        // below.
        int index = engineProject.getAudioModel().getEffectIndex(overlayBean.engineId, effectGroupId);
        // lastDuration is passed as the previous position and newSrcst as the current one, so a
        // Center move shifts key frames by newSrcst - lastDuration, for example 3000 - 2000 =
        // +1000.
        adjustKeyFrames(cloneEffectDataModel, lastDuration, (int) newSrcst, clipAlignment, timelineBoardView, overlayBean);
        engineProject.setPathFilter(new EffectOperateRange(index, cloneEffectDataModel, copyModelDuration));
        return cloneEffectDataModel;
    }

    /**
     * Shifts each non-null key frame's curTime and each time mark by currentDestPos - lastDestPos,
     * so a move from 1000 to 1500 adds 500 to each. A null model, an empty key frame list or a
     * zero offset returns early, and then time marks are left unchanged too.
     */
    public static void moveKeyFrames(EffectDataModel cloneEffectDataModel, int lastDestPos, int currentDestPos, TimelineBoardView timelineBoardView, OverlayBean overlayBean) {
        if (cloneEffectDataModel == null) {
            return;
        }
        List<EffectKeyFrameRange> keyFrameRanges = cloneEffectDataModel.keyFrameRanges;
        if (keyFrameRanges == null || keyFrameRanges.size() == 0) {
            return;
        }
        int moveDis = currentDestPos - lastDestPos;
        if (moveDis == 0) return;
        for (EffectKeyFrameRange effectKeyFrameRange : keyFrameRanges) {
            if (effectKeyFrameRange == null) continue;
            effectKeyFrameRange.curTime += moveDis;
        }
        List<TimeMark> timeMarks = overlayBean.timeMarks;
        if (timeMarks == null) {
            return;
        }
        // The element board is refreshed only after the loop passes every mark; a null mark
        // returns before that refresh.
        for (TimeMark timeMark : timeMarks) {
            if (timeMark == null) {
                return;
            }
            timeMark.time += moveDis;
        }
        timelineBoardView.getElementBoard().updateTimeMarks(overlayBean, timeMarks);
    }

    // Trimming drops key frames outside the new range; moving shifts them with the clip
    public static void adjustKeyFrames(EffectDataModel cloneEffectDataModel, int lastDestPos, int currentDestPos, ClipListener.ClipAlignment clipAlignment, TimelineBoardView timelineBoardView, OverlayBean overlayBean) {
        if (cloneEffectDataModel == null) {
            return;
        }
        List<EffectKeyFrameRange> keyFrameRanges = cloneEffectDataModel.keyFrameRanges;
        if (keyFrameRanges == null || keyFrameRanges.size() == 0) {
            return;
        }
        // Left and Right alignments trim and Center moves; any other alignment leaves key frames
        // unchanged.
        if (clipAlignment == ClipListener.ClipAlignment.Left || clipAlignment == ClipListener.ClipAlignment.Right) {
            // Matches are collected first and removed after the loop, which avoids removing from
            // keyFrameRanges inside its own for-each loop.
            List<EffectKeyFrameRange> toDeleteKeyFrameRanges = new ArrayList<>();
            for (EffectKeyFrameRange effectKeyFrameRange : keyFrameRanges) {
                if (effectKeyFrameRange == null) continue;
                // Bounds are inclusive: with position 2000 and length 3000, frames from 2000
                // through 5000 stay and a frame at 5500 is removed.
                if (effectKeyFrameRange.curTime < cloneEffectDataModel.getDestRange().getmPosition() || effectKeyFrameRange.curTime > cloneEffectDataModel.getDestRange().getmPosition() + cloneEffectDataModel.getDestRange().getmTimeLength()) {
                    toDeleteKeyFrameRanges.add(effectKeyFrameRange);
                }
            }
            if (toDeleteKeyFrameRanges.size() > 0) {
                keyFrameRanges.removeAll(toDeleteKeyFrameRanges);
            }
        } else if (clipAlignment == ClipListener.ClipAlignment.Center) {
            // Applies the same shift as moveKeyFrames, including the early return on a zero
            // offset.
            int moveDis = currentDestPos - lastDestPos;
            if (moveDis == 0) {
                return;
            }
            for (EffectKeyFrameRange effectKeyFrameRange : keyFrameRanges) {
                if (effectKeyFrameRange == null) {
                    continue;
                }
                effectKeyFrameRange.curTime += moveDis;
            }
            List<TimeMark> timeMarks = overlayBean.timeMarks;
            if (timeMarks == null) {
                return;
            }
            for (TimeMark timeMark : timeMarks) {
                if (timeMark == null) {
                    return;
                }
                timeMark.time += moveDis;
            }
            timelineBoardView.getElementBoard().updateTimeMarks(overlayBean, timeMarks);
        }
    }
}
