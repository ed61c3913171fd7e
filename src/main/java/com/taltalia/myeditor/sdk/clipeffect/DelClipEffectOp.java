/*
 * Keeps timeline effects aligned after one clip is deleted. The constructor, run against the
 * storyboard as it was before the deletion, records each effect's clip and offset per layer and
 * sets aside the effects whose start lies on the deleted clip. apply first re-places the surviving
 * effects against the new clip layout, clamping them to the storyboard duration. It then removes
 * the set-aside effects and trims overlaps within each layer. Finally it merges the modified and
 * removed effects into the inherited changedEffects and deletedEffects lists. Engine indexes are
 * looked up from each effect's unique id at the time it is applied. Undo is not supported.
 */
package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.LayerInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.project.theme.ThemeClipUtils;
import com.taltalia.myeditor.sdk.display.EffectTimelineUtils;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.model.editor.IndexInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.utils.LogUtils;

public class DelClipEffectOp extends ClipOperation {
    private List<ClipModelV2> oldClips;
    /**
     * Only null-checked and logged; placement is decided by index alone.
     */
    private ClipModelV2 deletedClip;
    /**
     * Position of the deleted clip among normal clips; a negative value disables mapping.
     */
    private int index;
    /**
     * Surviving effects per layer, each layer stored in position order.
     */
    private HashMap<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> layerIndexMap = new HashMap<>();
    /**
     * Effects whose start lies on the deleted clip, across all layers; they are removed during
     * apply.
     */
    private LinkedHashMap<EffectDataModel, IndexInfo> deletedClipEffects = new LinkedHashMap<>();
    /**
     * Filled by trimOverlaps and merged into changedEffects afterwards.
     */
    private List<EffectDataModel> modifiedEffects = new ArrayList<>();
    /**
     * Filled by trimOverlaps and merged into deletedEffects afterwards.
     */
    private List<EffectDataModel> removedEffects = new ArrayList<>();
    private ClipModelV2 headThemeClip;
    private ClipModelV2 tailThemeClip;

    public DelClipEffectOp(ModifyContext modifyContext, List<ClipModelV2> oldClips, ClipModelV2 delClip, int index) {
        this.oldClips = oldClips;
        this.deletedClip = delClip;
        this.index = index;

        LogUtils.d("ClipDelOPTransEffect : ", new StringBuilder().append("index = ").append(index).append(delClip != null ? " , clip start pos = " + delClip.getClipTrimStart() + " , length = " + delClip.getClipTrimLength() : "delClipModel null").toString());
        buildIndexMap(modifyContext);
    }


    /**
     * Surviving effects are reapplied before the removals. Both steps always run, because each
     * result is computed before being combined with &.
     */
    private boolean applyAll(ModifyContext modifyContext) {
        // 1. reapply effects of the remaining clips
        boolean applyAndRestoreResult = true;
        boolean indexApply = applyIndexed(modifyContext);
        applyAndRestoreResult = applyAndRestoreResult & indexApply;

        // 2. remove effects of the deleted clip
        boolean deletedApply = applyDeleted(modifyContext);

        applyAndRestoreResult = applyAndRestoreResult & deletedApply;
        return applyAndRestoreResult;
    }

    /**
     * A null effect or IndexInfo returns false at once, and the entries after it are not removed.
     */
    private boolean applyDeleted(ModifyContext modifyContext) {
        boolean ret = true;
        for (Iterator iterator = deletedClipEffects.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<EffectDataModel, IndexInfo> entry = (Map.Entry<EffectDataModel, IndexInfo>) iterator.next();
            EffectDataModel effect = entry.getKey();
            if (effect == null) {
                return false;
            }
            IndexInfo indexInfo = entry.getValue();
            if (indexInfo == null) {
                return false;
            }
            boolean applied = applyRemoveEffect(modifyContext, effect, indexInfo.groupId);
            ret = ret & applied;
        }
        return ret;
    }


    /**
     * Head-theme effects are only clamped to the new duration; tail-theme effects are moved to the
     * new end; all others are restored relative to their clip. A null entry aborts with false.
     */
    private boolean applyIndexed(ModifyContext modifyContext) {
        if (modifyContext == null) {
            return false;
        }
        boolean applyAndRestoreResult = true;
        for (Iterator iterator1 = layerIndexMap.entrySet().iterator(); iterator1.hasNext(); ) {
            Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> entryLayer = (Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>>) iterator1.next();
            LinkedHashMap<EffectDataModel, IndexInfo> effects = entryLayer.getValue();
            for (Iterator iterator = effects.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<EffectDataModel, IndexInfo> entry = (Map.Entry<EffectDataModel, IndexInfo>) iterator.next();
                EffectDataModel effect = entry.getKey();
                IndexInfo indexInfo = entry.getValue();
                if (effect == null || effect.getDestRange() == null || indexInfo == null) {
                    return false;
                }
                if (Integer.MIN_VALUE == indexInfo.clipIndex) {
                    boolean applied = clampDuration(modifyContext, effect, indexInfo);
                    applyAndRestoreResult = applyAndRestoreResult & applied;
                } else if (Integer.MAX_VALUE == indexInfo.clipIndex) {
                    boolean isMovable = moveToEnd(modifyContext, effect, indexInfo);
                    applyAndRestoreResult = applyAndRestoreResult & isMovable;
                } else {
                    boolean isMovable = restoreEffect(modifyContext, effect, indexInfo);
                    applyAndRestoreResult = applyAndRestoreResult & isMovable;
                }
            }
        }
        return applyAndRestoreResult;
    }


    @Override
    public boolean apply(ModifyContext modifyContext) {
        // trimOverlaps runs even when applyAll returned false. It receives the re-placed layers
        // and the post-deletion duration.
        boolean res = applyAll(modifyContext);
        boolean checkTrim = EffectTimelineUtils.trimOverlaps(modifyContext, layerIndexMap, modifiedEffects, removedEffects, modifyContext.getStoryboard().getDuration());
        res = res & checkTrim;
        EffectRangeUtils.mergeModifEffectList(changedEffects, modifiedEffects);
        EffectRangeUtils.mergeModifEffectList(deletedEffects, removedEffects);
        return res;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        return null;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        return null;
    }

    @Override
    public boolean supportUndo() {
        return false;
    }

    @Override
    public int getOperateType() {
        // Fixed operation type code for this operation.
        return 22;
    }

    private void buildIndexMap(ModifyContext modifyContext) {
        // When this returns early, both theme clips stay null and every map stays empty.
        if (oldClips == null || oldClips.size() == 0 || deletedClip == null || index < 0) {
            return;
        }
        headThemeClip = ThemeClipUtils.getMainClip(modifyContext.getStoryboard());
        tailThemeClip = ThemeClipUtils.getCoverClip(modifyContext.getStoryboard());
        // Resets the inherited result lists and the layer map, so the results hold only this
        // operation's work.
        changedEffects.clear();
        deletedEffects.clear();
        layerIndexMap.clear();
        Map<Integer, LinkedHashMap<EffectDataModel, Integer>> effectModelsTypeMap = EffectTimelineUtils.groupEffectsByType(modifyContext);
        if (effectModelsTypeMap == null) {
            return;
        }
        Iterator<Map.Entry<Integer, LinkedHashMap<EffectDataModel, Integer>>> iterator = effectModelsTypeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, LinkedHashMap<EffectDataModel, Integer>> entryLayer = iterator.next();
            LinkedHashMap<EffectDataModel, Integer> effects = entryLayer.getValue();
            LayerInfo layerInfo = new LayerInfo();
            mapEffectsToLayer(modifyContext, effects, layerInfo);
        }
    }

    /**
     * Same mapping as for insertion, but it also records the unique id and routes effects on the
     * deleted clip to deletedClipEffects. Any null effect, missing range or unknown clip type
     * returns before layerIndexMap.put, so the layer is dropped.
     */
    private void mapEffectsToLayer(ModifyContext modifyContext, LinkedHashMap<EffectDataModel, Integer> effectModelsTypeMap, LayerInfo layerInfo) {
        if (modifyContext == null || effectModelsTypeMap == null) {
            return;
        }
        LinkedHashMap<EffectDataModel, IndexInfo> indexInfoMap = new LinkedHashMap<>();
        Iterator<Map.Entry<EffectDataModel, Integer>> iterator = effectModelsTypeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<EffectDataModel, Integer> entry = iterator.next();
            EffectDataModel fxMovie = entry.getKey();
            if (fxMovie == null || fxMovie.getDestRange() == null) {
                return;
            }
            VeRange range = fxMovie.getDestRange();
            ClipPosition clipRangeInfo = modifyContext.getClipModel().getClipPosition(range.getmPosition());
            if (clipRangeInfo == null || ClipModelV2.ClipType.UNKNOWN == clipRangeInfo.mClipType) {
                return;
            }
            layerInfo.groupId = fxMovie.groupId;
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.groupId = fxMovie.groupId;
            indexInfo.engineId = fxMovie.getUniqueId();
            if (ClipModelV2.ClipType.THEME_START == clipRangeInfo.mClipType) {
                clipRangeInfo.index = 0;
                indexInfo.clipIndex = Integer.MIN_VALUE;
                indexInfo.clipInnerStartPos = range.getmPosition();
            } else if (ClipModelV2.ClipType.THEME_END == clipRangeInfo.mClipType) {
                clipRangeInfo.index = 0;
                indexInfo.clipIndex = Integer.MAX_VALUE;
                int distance2TailThemeStart = modifyContext.getStoryboard().getDuration() - range.getmPosition();
                // Example: duration 10000 and effect start 9000 give a distance of 1000; with a
                // 3000 tail theme the offset is 2000.
                indexInfo.clipInnerStartPos = tailThemeClip.getClipTrueLength() - distance2TailThemeStart;
            } else if (ClipModelV2.ClipType.NORMAL == clipRangeInfo.mClipType) {
                // Example: deleting clip 2 keeps clip 1 at index 1 and makes clip 4 index 3. Clip
                // 2 itself gets 0, but its effects are diverted below.
                indexInfo.clipIndex = (clipRangeInfo.index < index ? clipRangeInfo.index :
                        ((clipRangeInfo.index > index) ? (clipRangeInfo.index - 1) : 0));
                // The offset is measured in the pre-deletion layout, while clipRangeInfo.index is
                // still the old index.
                int curClipStart = ClipUtils.getClipStartPosition(modifyContext.getStoryboard(), clipRangeInfo.index + (headThemeClip == null ? 0 : 1));
                indexInfo.clipInnerStartPos = range.getmPosition() - curClipStart;
            }
            // effects on the deleted clip are kept apart and removed later
            if (ClipModelV2.ClipType.NORMAL == clipRangeInfo.mClipType && index == clipRangeInfo.index) {
                deletedClipEffects.put(fxMovie, indexInfo);
                continue;
            }
            indexInfoMap.put(fxMovie, indexInfo);
        }
        // The layer is stored in the order returned by sortMapByPosition, not the order of
        // groupEffectsByType.
        LinkedHashMap<EffectDataModel, IndexInfo> sortedIndexInfo = EffectTimelineUtils.sortMapByPosition(indexInfoMap);
        layerIndexMap.put(layerInfo, sortedIndexInfo);
    }

    private void collectModified(boolean res, EffectDataModel moveTextEffectDataModel) {
        if (res && moveTextEffectDataModel != null) {
            changedEffects.add(moveTextEffectDataModel);
        }
    }

    /**
     * Zero-length ranges are skipped and count as success. The engine index is looked up from the
     * unique id and group each time rather than taken from a saved value.
     */
    private boolean applyEffect(ModifyContext modifyContext, EffectDataModel effect, int groupId) {
        if (effect != null && effect.getDestRange() != null) {
            int duration = effect.getDestRange().getmTimeLength();
            if (duration == 0) {
                return true;
            }
        }
        boolean res = true;
        int groupIndex = EngineHelper.getEffectIndex(modifyContext.getStoryboard(), effect.getUniqueId(), groupId);
        EffectOperateRange e = new EffectOperateRange(groupIndex, effect, null);
        boolean result = e.apply(modifyContext);
        res &= result;
        collectModified(res, effect);
        return res;
    }

    /**
     * Example: with a head theme, new index 3 is storyboard clip 4; if that starts at 15000 and
     * the offset is 200, the effect moves to 15200 before clamping.
     */
    private boolean restoreEffect(ModifyContext modifyContext, EffectDataModel effect, IndexInfo indexInfo) {
        int curClipStart = ClipUtils.getClipStartPosition(modifyContext.getStoryboard(), indexInfo.clipIndex + (headThemeClip == null ? 0 : 1));
        VeRange range = effect.getDestRange();
        // A range at position 0 with length −1 keeps its position, and clampDuration also leaves
        // its length untouched.
        if (range.getmPosition() == 0 && range.getmTimeLength() == -1) {
            // no operation
        } else {
            range.setmPosition(curClipStart + indexInfo.clipInnerStartPos);
        }
        return clampDuration(modifyContext, effect, indexInfo);
    }


    /**
     * Returns false without a tail theme. The new start is the new duration minus the tail length
     * plus the saved offset.
     */
    private boolean moveToEnd(ModifyContext modifyContext, EffectDataModel effect, IndexInfo indexInfo) {
        if (tailThemeClip == null) {
            return false;
        }
        effect.getDestRange().setmPosition(modifyContext.getStoryboard().getDuration() - tailThemeClip.getClipTrueLength() + indexInfo.clipInnerStartPos);
        return applyEffect(modifyContext, effect, indexInfo.groupId);
    }

    /**
     * Example: duration 10000, position 9000, length 2000 gives an end of 11000, so the length
     * becomes 1000. A start exactly at the duration gives length 0, which applyEffect skips as
     * success.
     */
    private boolean clampDuration(ModifyContext modifyContext, EffectDataModel effect, IndexInfo indexInfo) {
        VeRange range = effect.getDestRange();
        if (range.getmPosition() == 0 && range.getmTimeLength() == -1) {
            return applyEffect(modifyContext, effect, indexInfo.groupId);
        }
        // keep the effect within the storyboard duration
        int duration = modifyContext.getStoryboard().getDuration();
        int end = range.getmPosition() + range.getmTimeLength();
        if (end > duration) {
            range.setmTimeLength(duration - range.getmPosition());
        }
        return applyEffect(modifyContext, effect, indexInfo.groupId);
    }

    private void collectRemoved(boolean res, EffectDataModel model) {
        if (res && model != null) {
            deletedEffects.add(model);
        }
    }

    /**
     * Looks up the engine index from the unique id and group, removes the effect, and on success
     * records it in deletedEffects.
     */
    private boolean applyRemoveEffect(ModifyContext modifyContext, EffectDataModel effect, int groupId) {
        boolean res = true;
        int groupIndex = EngineHelper.getEffectIndex(modifyContext.getStoryboard(), effect.getUniqueId(), groupId);
        RemoveEffectCommand e = new RemoveEffectCommand(groupIndex, effect);
        boolean result = e.apply(modifyContext);
        res &= result;
        collectRemoved(res, effect);
        return res;
    }
}
