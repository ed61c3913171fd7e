/*
 * Keeps timeline effects attached to their clips after the clip at index is trimmed to duration.
 * The constructor copies the clip list into clipSnapshot, then records, for every effect on every
 * layer, the clip it starts in and its offset inside that clip, using sentinel indices for theme
 * start and end clips. Effects whose offset into a non-video clip exceeds duration are set aside
 * in outOfRangeEffects. execute first repositions the kept effects from current clip starts,
 * shifting those in the trimmed clip by the change in trim start. It then deletes the set-aside
 * effects, refreshes the layers and merges the touched effects into changedEffects and
 * changedThemeEffects.
 */
package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.LayerInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.project.theme.ThemeClipUtils;
import com.taltalia.myeditor.sdk.display.EffectTimelineUtils;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateDelete;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.model.editor.IndexInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClipTrimEffectAdjuster extends ClipOperation {
    private ClipModelV2 themeStartClip;
    private ClipModelV2 themeEndClip;
    private HashMap<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> layerEffects = new HashMap<>();
    /**
     * Effects that collectLayerEffects marked with clipIndex -1; they are deleted rather than
     * moved.
     */
    private LinkedHashMap<EffectDataModel, IndexInfo> outOfRangeEffects = new LinkedHashMap<>();
    private List<EffectDataModel> modifiedEffects = new ArrayList<>();
    private List<EffectDataModel> modifiedThemeEffects = new ArrayList<>();
    /**
     * Copy of the clip list as passed to the constructor; resolveClipIndex, the clamp methods and
     * getCurrentClip read clip kind and trim start from it, while getClipAt reads the storyboard's
     * current list.
     */
    private List<ClipModelV2> clipSnapshot;
    private int index;
    private int duration;
    /**
     * When true, clampVideoIndex checks every clip from index onward; when false, clampToDuration
     * checks only the clip at index.
     */
    private boolean trimAtDuration;

    public ClipTrimEffectAdjuster(ModifyContext context, int index, List<ClipModelV2> clipList, int duration, boolean trimAtDuration) {
        this.index = index;
        this.duration = duration;
        this.trimAtDuration = trimAtDuration;
        if (clipList != null) {
            try {
                // Any failure while copying leaves clipSnapshot null, which makes initialize
                // collect nothing.
                clipSnapshot = ClipModelV2.cloneClipModelLists(clipList);
            } catch (Throwable e) {
            }
        }
        initialize(context);
    }

    private void initialize(ModifyContext context) {
        // If any check fails, nothing is collected, so execute has nothing to move or delete.
        if (context == null || index < 0 || duration < 0 || clipSnapshot == null) {
            return;
        }
        themeStartClip = ThemeClipUtils.getMainClip(context.getStoryboard());
        themeEndClip = ThemeClipUtils.getCoverClip(context.getStoryboard());
        Map<Integer, LinkedHashMap<EffectDataModel, Integer>> allLayerEffectsInTimeLine = EffectTimelineUtils.getAllLayerEffects(context);
        if (allLayerEffectsInTimeLine == null) return;
        for (Map.Entry<Integer, LinkedHashMap<EffectDataModel, Integer>> entry : allLayerEffectsInTimeLine.entrySet()) {
            collectLayerEffects(context, entry.getValue(), new LayerInfo());
        }
    }

    @Override
    public boolean execute(ModifyContext context) {
        boolean success = true;
        // The refresh runs even if applying failed, since &= evaluates both sides.
        success &= applyEffects(context);
        success &= EffectTimelineUtils.refreshLayerEffects(context, layerEffects, modifiedEffects, modifiedThemeEffects, context.getStoryboard().getDuration());

        EffectRangeUtils.mergeModifEffectList(changedEffects, modifiedEffects);
        EffectRangeUtils.mergeModifEffectList(changedThemeEffects, modifiedThemeEffects);
        return success;
    }

    private boolean applyEffects(ModifyContext context) {
        boolean success = true;
        // Repositioning runs before deletion, and because &= does not short-circuit, deletion
        // still runs when repositioning fails.
        success &= updateLayerEffects(context);
        success &= applyOutOfRangeEffects(context);
        return success;
    }

    private boolean updateLayerEffects(ModifyContext context) {
        if (context == null)
            return false;
        boolean success = true;
        for (Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> item : layerEffects.entrySet()) {
            LinkedHashMap<EffectDataModel, IndexInfo> layerEffectMap = item.getValue();
            LayerInfo layerinfo = item.getKey();
            for (Map.Entry<EffectDataModel, IndexInfo> value : layerEffectMap.entrySet()) {
                EffectDataModel effect = value.getKey();
                IndexInfo indexInfo = value.getValue();
                // A malformed entry stops repositioning at once; later effects and layers are left
                // as they were and unsorted.
                if (effect == null || effect.getDestRange() == null || indexInfo == null)
                    return false;

                if (Integer.MIN_VALUE == indexInfo.clipIndex) {
                    success &= trimToTimeline(context, effect, indexInfo);
                } else if (Integer.MAX_VALUE == indexInfo.clipIndex) {
                    success &= adjustThemeEndPosition(context, effect, indexInfo);
                } else {
                    success &= adjustEffectPosition(context, effect, indexInfo);
                }
            }
            LinkedHashMap<EffectDataModel, IndexInfo> sortedEffectMap =
                    EffectTimelineUtils.sortByStartPos(layerEffectMap);
            layerEffects.put(layerinfo, sortedEffectMap);
        }
        return success;
    }

    private boolean applyOutOfRangeEffects(ModifyContext context) {
        if (context == null) return false;
        boolean success = true;
        for (Map.Entry<EffectDataModel, IndexInfo> value : outOfRangeEffects.entrySet()) {
            EffectDataModel effect = value.getKey();
            IndexInfo indexInfo = value.getValue();
            if (effect == null || indexInfo == null) return false;
            // Each deletion goes through EffectOperateDelete and is recorded in
            // changedThemeEffects rather than changedEffects.
            success &= deleteEffect(context, effect, indexInfo.groupId);
        }
        return success;
    }

    /**
     * Returns the trimmed clip as copied into clipSnapshot, not the storyboard's current clip, or
     * null when index is past the snapshot.
     */
    private ClipModelV2 getCurrentClip(ModifyContext context) {
        if (context == null || clipSnapshot == null || clipSnapshot.size() - 1 < index)
            return null;
        ClipModelV2 clip = clipSnapshot.get(index);

        if (clip == null) {
            return null;
        }
        return clip;
    }

    private void collectLayerEffects(ModifyContext context, LinkedHashMap<EffectDataModel, Integer> effects, LayerInfo info) {
        LinkedHashMap<EffectDataModel, IndexInfo> layerEffectMap = new LinkedHashMap<>();
        // The effects map is not null-checked here, unlike the argument checks in other methods.
        for (EffectDataModel effect : effects.keySet()) {
            if (effect == null || effect.getDestRange() == null) {
                // Returning drops the layer from layerEffects, while any effects of this layer
                // already placed in outOfRangeEffects stay there and will still be deleted.
                return;
            }

            VeRange VeRangeInStoryboard = effect.getDestRange();
            int effectStart = VeRangeInStoryboard.getmPosition();
            ClipPosition start = context.getClipModel().getClipPosition(effectStart);
            if (start == null || ClipModelV2.ClipType.UNKNOWN == start.mClipType) {
                return;
            }

            info.groupId = effect.groupId;
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.groupId = effect.groupId;
            indexInfo.engineId = effect.getUniqueId();

            if (ClipModelV2.ClipType.THEME_START == start.mClipType) {
                start.index = 0;
                indexInfo.clipIndex = Integer.MIN_VALUE;
                indexInfo.clipInnerStartPos = VeRangeInStoryboard.getmPosition();
            } else if (ClipModelV2.ClipType.THEME_END == start.mClipType) {
                start.index = 0;
                indexInfo.clipIndex = Integer.MAX_VALUE;
                // Offset from the start of the theme end clip, e.g. duration 10000, end clip 2000
                // long and effect at 9000 give 1000.
                indexInfo.clipInnerStartPos = themeEndClip.getClipTrueLength() - (context.getStoryboard().getDuration() - VeRangeInStoryboard.getmPosition());
            } else if (ClipModelV2.ClipType.NORMAL == start.mClipType) {
                int startPos = ClipUtils.getClipStartPos(context.getStoryboard(), start.index + (themeStartClip == null ? 0 : 1));
                // The offset is taken against the clip's start before any index change, e.g. an
                // effect at 7000 in a clip starting at 5000 gets 2000. resolveClipIndex then
                // compares this offset with duration.
                indexInfo.clipInnerStartPos = VeRangeInStoryboard.getmPosition() - startPos;
                resolveClipIndex(start, indexInfo);
            }
            // clipIndex -1 marks an effect that starts beyond the trimmed duration
            if (-1 == indexInfo.clipIndex) {
                // Kept out of layerEffects, so the effect is deleted in execute instead of being
                // repositioned.
                outOfRangeEffects.put(effect, indexInfo);
                continue;
            }

            layerEffectMap.put(effect, indexInfo);
        }
        LinkedHashMap<EffectDataModel, IndexInfo> sortedEffectMap =
                EffectTimelineUtils.sortByStartPos(layerEffectMap);
        layerEffects.put(info, sortedEffectMap);
    }

    private void resolveClipIndex(ClipPosition pos, IndexInfo indexInfo) {
        // Only clips at or after the trimmed index that exist in the snapshot go through a clamp
        // check; the rest keep their index unchanged.
        if (pos != null && indexInfo != null && pos.index >= index && clipSnapshot.size() - 1 >= pos.index
                && null != clipSnapshot.get(pos.index)) {
            if (trimAtDuration) {
                clampVideoIndex(pos, indexInfo);
            } else {
                clampToDuration(pos, indexInfo);
            }
            return;
        }
        indexInfo.clipIndex = pos.index;
    }

    private void clampToDuration(ClipPosition pos, IndexInfo indexInfo) {
        indexInfo.clipIndex = pos.index;
        // Only the trimmed clip itself can be marked out of range, and only when it is not a video
        // clip.
        if (pos.index == index && !clipSnapshot.get(pos.index).isVideo()) {
            if (indexInfo.clipInnerStartPos > duration) {
                indexInfo.clipIndex = -1;
            }
        }
    }

    private void clampVideoIndex(ClipPosition pos, IndexInfo indexInfo) {
        indexInfo.clipIndex = pos.index;
        // Video clips are never marked; any later non-video clip can be. For example, with
        // duration 3000, an offset of 3500 becomes -1 and 2500 keeps its index.
        if (clipSnapshot.get(pos.index).isVideo()) {
            return;
        }
        if (indexInfo.clipInnerStartPos > duration) {
            indexInfo.clipIndex = -1;
        }
    }

    /**
     * Theme start effects come here directly and keep their position; other effects arrive after
     * adjustEffectPosition has moved them. A range ending past the storyboard end is cut to end
     * there, e.g. position 8000, length 3000 and duration 10000 give length 2000.
     */
    private boolean trimToTimeline(ModifyContext context, EffectDataModel effect, IndexInfo info) {
        VeRange VeRangeInStoryboard = effect.getDestRange();
        // A range at position 0 with length -1 is left untouched.
        if (VeRangeInStoryboard.getmPosition() != 0 || VeRangeInStoryboard.getmTimeLength() != -1) {
            int duration = context.getStoryboard().getDuration();
            if (VeRangeInStoryboard.getmPosition() + VeRangeInStoryboard.getmTimeLength() > duration) {
                int destLength = duration - VeRangeInStoryboard.getmPosition();
                VeRangeInStoryboard.setmTimeLength(destLength);
            }
        }
        return applyEffectAtIndex(context, effect, info.groupId);
    }

    private boolean adjustEffectPosition(ModifyContext context, EffectDataModel effect, IndexInfo info) {
        // Clip start is read from the current storyboard, offset by one when a theme start clip
        // exists.
        int startPos = ClipUtils.getClipStartPos(context.getStoryboard(), info.clipIndex + (themeStartClip == null ? 0 : 1));

        ClipModelV2 startClip = getClipAt(context, info.clipIndex);
        ClipModelV2 targetClip = getCurrentClip(context);
        // Without both clips the effect is neither moved nor sent to the engine, and the pass
        // reports failure.
        if (targetClip == null || startClip == null) return false;

        VeRange VeRangeInStoryboard = effect.getDestRange();
        if (VeRangeInStoryboard.getmPosition() != 0 || VeRangeInStoryboard.getmTimeLength() != -1) {
            // Only effects in the trimmed clip are shifted by the snapshot trim start minus the
            // current trim start. For example, 1000 - 1500 = -500 with clip start 4000 and offset
            // 2000 puts the effect at 5500.
            int trimShift = info.clipIndex == index ? targetClip.getClipTrimStart() - startClip.getClipTrimStart() : 0;
            VeRangeInStoryboard.setmPosition(trimShift + startPos + info.clipInnerStartPos);
        }

        return trimToTimeline(context, effect, info);
    }

    private boolean adjustThemeEndPosition(ModifyContext context, EffectDataModel effect, IndexInfo info) {
        if (themeEndClip == null) return false;
        VeRange VeRangeInStoryboard = effect.getDestRange();
        // With a new duration of 12000, a 2000-long end clip and an offset of 1000, the effect
        // starts at 11000.
        int effectStart = context.getStoryboard().getDuration() - themeEndClip.getClipTrueLength() + info.clipInnerStartPos;
        VeRangeInStoryboard.setmPosition(effectStart);
        return applyEffectAtIndex(context, effect, info.groupId);
    }

    private boolean applyEffectAtIndex(ModifyContext context, EffectDataModel effect, int layer) {
        // Zero-length effects are not sent to the engine and are not recorded, but still count as
        // success.
        if (effect != null && effect.getDestRange() != null && effect.getDestRange().getmTimeLength() == 0) {
            return true;
        }
        boolean success = true;
        EffectOperateRange adjuster = new EffectOperateRange(
                EngineHelper.getEffectIndex(context.getStoryboard(), effect.getUniqueId(), layer), effect, null);
        success &= adjuster.execute(context);
        // The engine result alone decides the return value; recording is skipped on failure.
        recordModifiedEffect(success, effect);
        return success;
    }

    private boolean deleteEffect(ModifyContext context, EffectDataModel effect, int layer) {
        boolean success = true;
        EffectOperateDelete operate = new EffectOperateDelete(
                EngineHelper.getEffectIndex(context.getStoryboard(), effect.getUniqueId(), layer), effect);
        success &= operate.execute(context);
        recordModifiedThemeEffect(success, effect);
        return success;
    }

    private void recordModifiedEffect(boolean success, EffectDataModel effect) {
        if (!success || effect == null)
            return;
        changedEffects.add(effect);
    }

    private void recordModifiedThemeEffect(boolean success, EffectDataModel effect) {
        if (!success || effect == null)
            return;
        changedThemeEffects.add(effect);
    }

    /**
     * Reads the storyboard's current clip list; returns null for a negative index or one past its
     * end.
     */
    private ClipModelV2 getClipAt(ModifyContext context, int clipIdx) {
        if (context == null || clipIdx < 0)
            return null;
        List<ClipModelV2> clipList = ClipUtils.getClipList(context.getStoryboard());
        if (clipList == null || clipList.size() - 1 < clipIdx)
            return null;
        return clipList.get(clipIdx);
    }

    /**
     * Undo is not offered: supportUndo reports false and undo does nothing and reports failure.
     */
    @Override
    public boolean supportUndo() {
        return false;
    }

    @Override
    public int getOperateType() {
        return 25;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext modifyContext) {
        return null;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        return null;
    }
}
