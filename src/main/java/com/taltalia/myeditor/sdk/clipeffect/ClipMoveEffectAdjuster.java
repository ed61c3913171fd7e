/*
 * Keeps timeline effects attached to their clips when one clip moves from fromIndex to toIndex in
 * the clip list. When the object is built, initialize walks every layer and records, for each
 * effect, the clip it starts in (using that clip's index after the move) and its offset inside
 * that clip. Effects in theme start and end clips get sentinel indices instead. execute then
 * rebuilds each effect's storyboard position from clip starts read at that time and pushes it
 * through an EffectOperateRange. It re-sorts each layer by start, refreshes the layers and merges
 * the touched effects into changedEffects and changedThemeEffects.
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
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.model.editor.IndexInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClipMoveEffectAdjuster extends ClipOperation {
    private List<ClipModelV2> clipList;
    private int fromIndex;
    private int toIndex;
    /**
     * When non-null, every clip index is shifted up by one before asking the storyboard for a clip
     * start, because the storyboard counts this clip first.
     */
    private ClipModelV2 themeStartClip;
    private ClipModelV2 themeEndClip;
    /**
     * Filled only through refreshLayerEffects in execute, then merged into changedEffects and
     * changedThemeEffects.
     */
    private List<EffectDataModel> modifiedEffects = new ArrayList<>();
    private List<EffectDataModel> modifiedThemeEffects = new ArrayList<>();
    /**
     * One entry per layer, mapping each effect (in collection order) to where it sits relative to
     * its clip; applyEffects replaces each value with a copy sorted by new start position.
     */
    private HashMap<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> layerEffects = new HashMap<>();

    /**
     * Collects effect offsets immediately; if collection is skipped, execute finds no effects to
     * move and only runs the layer refresh.
     */
    public ClipMoveEffectAdjuster(ModifyContext context, List<ClipModelV2> clipList, int fromIndex, int toIndex) {
        this.clipList = clipList;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        initialize(context);
    }

    private void initialize(ModifyContext context) {
        // Only the upper bound is checked here, so negative indices pass this guard.
        if (context == null || clipList == null || Math.max(fromIndex, toIndex) >= clipList.size())
            return;
        themeStartClip = ThemeClipUtils.getMainClip(context.getStoryboard());
        themeEndClip = ThemeClipUtils.getCoverClip(context.getStoryboard());
        changedEffects.clear();
        changedThemeEffects.clear();
        layerEffects.clear();
        // Each value holds one layer's effects; neither the outer Integer keys nor the inner
        // Integer values are read here.
        Map<Integer, LinkedHashMap<EffectDataModel, Integer>> allLayerEffectsInTimeLine = EffectTimelineUtils.getAllLayerEffects(context);
        if (allLayerEffectsInTimeLine == null) return;
        for (Map.Entry<Integer, LinkedHashMap<EffectDataModel, Integer>> entry : allLayerEffectsInTimeLine.entrySet()) {
            collectLayerEffects(context, entry.getValue(), new LayerInfo());
        }
    }

    @Override
    public boolean execute(ModifyContext context) {
        boolean success = true;
        // Because &= does not short-circuit, the layer refresh still runs when applyEffects fails,
        // and it receives the start-sorted maps that applyEffects wrote back.
        success &= applyEffects(context);
        success &= EffectTimelineUtils.refreshLayerEffects(context, layerEffects, modifiedEffects, modifiedThemeEffects, context.getStoryboard().getDuration());

        EffectRangeUtils.mergeModifEffectList(changedEffects, modifiedEffects);
        EffectRangeUtils.mergeModifEffectList(changedThemeEffects, modifiedThemeEffects);
        return success;
    }

    /**
     * The result always equals success; the effect is added to changedEffects only when success is
     * true and the effect is non-null.
     */
    private boolean recordModifiedEffect(boolean success, EffectDataModel effect) {
        if (!success || effect == null)
            return success;
        changedEffects.add(effect);
        return true;
    }

    private boolean applyEffects(ModifyContext context) {
        if (context == null) {
            return false;
        }
        boolean success = true;
        // Calling put with the key already being iterated only replaces a value, which is not a
        // structural change, so the HashMap iteration is not disturbed.
        for (Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> item : layerEffects.entrySet()) {
            LinkedHashMap<EffectDataModel, IndexInfo> layerEffectMap = item.getValue();
            LayerInfo layerinfo = item.getKey();
            for (Map.Entry<EffectDataModel, IndexInfo> value : layerEffectMap.entrySet()) {
                EffectDataModel effect = value.getKey();
                IndexInfo indexInfo = value.getValue();
                // A malformed entry ends the whole pass with false, so the remaining effects and
                // layers are neither moved nor re-sorted.
                if (effect == null || effect.getDestRange() == null || indexInfo == null)
                    return false;
                // Theme start effects keep their absolute position and are only trimmed, theme end
                // effects are re-anchored to the end of the storyboard, and all others are placed
                // relative to their clip's new start.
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

    private void collectLayerEffects(ModifyContext context, LinkedHashMap<EffectDataModel, Integer> effects, LayerInfo info) {
        if (context == null || effects == null) return;
        LinkedHashMap<EffectDataModel, IndexInfo> layerEffectMap = new LinkedHashMap<>();
        for (EffectDataModel effect : effects.keySet()) {
            if (effect == null || effect.getDestRange() == null) {
                // Returning here drops the whole layer: its map is never put into layerEffects, so
                // none of its effects are adjusted.
                return;
            }
            VeRange rangeInStoryboard = effect.getDestRange();
            int startPos = rangeInStoryboard.getmPosition();
            ClipPosition start = context.getClipModel().getClipPosition(startPos);
            if (start == null || ClipModelV2.ClipType.UNKNOWN == start.mClipType) {
                return;
            }
            // Overwritten for each effect, so the layer key ends up holding the groupId of the
            // last effect collected.
            info.groupId = effect.groupId;
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.groupId = effect.groupId;
            indexInfo.engineId = effect.getUniqueId();
            if (ClipModelV2.ClipType.THEME_START == start.mClipType) {
                start.index = 0;
                indexInfo.clipIndex = Integer.MIN_VALUE;
                // For the theme start clip, the offset is the absolute storyboard position, since
                // that clip begins at 0.
                indexInfo.clipInnerStartPos = rangeInStoryboard.getmPosition();
            } else if (ClipModelV2.ClipType.THEME_END == start.mClipType) {
                start.index = 0;
                indexInfo.clipIndex = Integer.MAX_VALUE;
                // Offset from the start of the theme end clip, e.g. duration 10000, end clip 2000
                // long, effect at 9000: 2000 - (10000 - 9000) = 1000.
                indexInfo.clipInnerStartPos = themeEndClip.getClipTrueLength() - (context.getStoryboard().getDuration() - rangeInStoryboard.getmPosition());
            } else if (ClipModelV2.ClipType.NORMAL == start.mClipType) {
                computeMovedIndex(start, indexInfo);
                // start.index is still the pre-move index (computeMovedIndex only writes
                // indexInfo), so this is the clip's old start. With an effect at 7000 and the clip
                // starting at 5000, the stored offset is 2000.
                int clipStartPos = ClipUtils.getClipStartPos(context.getStoryboard(), start.index + (themeStartClip == null ? 0 : 1));
                indexInfo.clipInnerStartPos = rangeInStoryboard.getmPosition() - clipStartPos;
            }

            layerEffectMap.put(effect, indexInfo);
        }
        layerEffects.put(info, layerEffectMap);
    }

    // Maps a clip's old index to its index after the clip at fromIndex moved to toIndex
    private void computeMovedIndex(ClipPosition clipPos, IndexInfo indexInfo) {
        int targetIndex = 0;
        boolean moveLeft = fromIndex < toIndex;
        // Example with fromIndex 2 and toIndex 5: clip 2 becomes 5, clips 3 to 5 become 2 to 4,
        // and the rest keep their index. With 5 and 2, clip 5 becomes 2 and clips 2 to 4 become 3
        // to 5.
        if (clipPos.index == fromIndex) {
            targetIndex = toIndex;
        } else if (clipPos.index >= Math.min(fromIndex, toIndex) && clipPos.index <= Math.max(fromIndex, toIndex)) {
            targetIndex = moveLeft ? clipPos.index - 1 : clipPos.index + 1;
        } else {
            targetIndex = clipPos.index;
        }
        indexInfo.clipIndex = targetIndex;
    }

    private boolean trimToTimeline(ModifyContext context, EffectDataModel effect, IndexInfo indexInfo) {
        VeRange rangeInStoryboard = effect.getDestRange();
        // A range at position 0 with length -1 is passed on untouched.
        if (rangeInStoryboard.getmPosition() != 0 || rangeInStoryboard.getmTimeLength() != -1) {
            int storyboardDuration = context.getStoryboard().getDuration();
            // Cuts the range so it ends at the storyboard end, e.g. position 8000, length 3000 and
            // duration 10000 give length 2000.
            if (rangeInStoryboard.getmPosition() + rangeInStoryboard.getmTimeLength() > storyboardDuration) {
                int trimmedDuration = storyboardDuration - rangeInStoryboard.getmPosition();
                rangeInStoryboard.setmTimeLength(trimmedDuration);
            }
        }

        return applyEffectAtIndex(context, effect, indexInfo.groupId);
    }

    private boolean adjustEffectPosition(ModifyContext context, EffectDataModel effect, IndexInfo indexInfo) {
        int themeOffset = themeStartClip == null ? 0 : 1;
        int clipStartPos = ClipUtils.getClipStartPos(context.getStoryboard(), indexInfo.clipIndex + themeOffset);
        VeRange dest = effect.getDestRange();
        if (dest.getmPosition() != 0 || dest.getmTimeLength() != -1) {
            // Continuing the earlier example: if the clip's new start is 1000 and its offset is
            // 2000, the effect moves to 3000. It is then trimmed to the timeline.
            int newEffectStartPos = clipStartPos + indexInfo.clipInnerStartPos;
            dest.setmPosition(newEffectStartPos);
        }
        return trimToTimeline(context, effect, indexInfo);
    }

    private boolean adjustThemeEndPosition(ModifyContext context, EffectDataModel effect, IndexInfo indexInfo) {
        if (themeEndClip == null) return false;
        VeRange dest = effect.getDestRange();
        // With a new duration of 12000, a 2000-long end clip and an offset of 1000, the effect
        // starts at 11000; the length is not trimmed here.
        int destStartPos = context.getStoryboard().getDuration() -
                themeEndClip.getClipTrueLength() + indexInfo.clipInnerStartPos;
        dest.setmPosition(destStartPos);
        return applyEffectAtIndex(context, effect, indexInfo.groupId);
    }

    private boolean applyEffectAtIndex(ModifyContext context, EffectDataModel effect, int layer) {
        // A zero-length effect is not sent to the engine and is not recorded, yet still counts as
        // success.
        if (effect != null && effect.getDestRange() != null && effect.getDestRange().getmTimeLength() == 0) {
            return true;
        }
        boolean success = true;
        // The effect's engine index is looked up by its unique id within the layer given by
        // groupId.
        EffectOperateRange adjuster = new EffectOperateRange(
                EngineHelper.getEffectIndex(context.getStoryboard(), effect.getUniqueId(), layer), effect, null);
        success &= adjuster.execute(context);
        success = recordModifiedEffect(success, effect);
        return success;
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
        return 23;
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
