/*
 * Keeps existing timeline effects attached to the clips they sat on after new clips are inserted.
 * The object must be built against the storyboard as it was before the insertion, because the
 * constructor maps old clip indexes to their shifted ones. For each layer it records an effect's
 * containing clip and its offset inside that clip in layerIndexMap. apply later rebuilds each
 * absolute start from the new clip layout and pushes the range to the engine through
 * EffectOperateRange. Each effect that is applied successfully is added to the inherited
 * changedEffects list. Undo is not supported.
 */
package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.LayerInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.myeditor.sdk.display.EffectTimelineUtils;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.model.editor.IndexInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.utils.LogUtils;

public class AddClipEffectOp extends ClipOperation {
    public static final String TAG = "a";
    /**
     * Only checked for being non-empty; the constructor maps nothing when it is null or empty.
     */
    private List<ClipModelV2> oldClips;
    /**
     * Only its size is used: clips at or after the insertion point shift by this many slots.
     */
    private List<ClipModelV2> newClips;
    /**
     * Insertion point among normal clips; a negative value disables mapping.
     */
    private int index;
    /**
     * Saved placement of each effect, grouped per layer, in the order the effects came from
     * groupEffectsByType.
     */
    private HashMap<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> layerIndexMap = new HashMap<>();
    /**
     * When present, the head theme takes storyboard slot 0, so normal clip indexes are shifted by
     * one before clip start positions are looked up.
     */
    private ClipModelV2 headThemeClip;
    /**
     * Its length converts end-theme effect positions to and from offsets measured from the tail
     * theme's start.
     */
    private ClipModelV2 tailThemeClip;

    public AddClipEffectOp(ModifyContext modifyContext, List<ClipModelV2> oldClips, List<ClipModelV2> newClips, int index) {
        this.oldClips = oldClips;
        this.newClips = newClips;
        this.index = index;
        initThemes(modifyContext);
    }

    /**
     * Theme clips must be read before buildIndexMap, because mapEffectsToLayer uses both of them.
     */
    private void initThemes(ModifyContext modifyContext) {
        headThemeClip = com.taltalia.mobile.engine.project.theme.ThemeClipUtils.getMainClip(modifyContext.getStoryboard());
        tailThemeClip = com.taltalia.mobile.engine.project.theme.ThemeClipUtils.getCoverClip(modifyContext.getStoryboard());
        buildIndexMap(modifyContext);
    }

    /**
     * Effects in the head theme are left alone, effects in the tail theme are moved to the new
     * end, and all others are restored to their clip. Results are combined with a
     * non-short-circuit &, so later effects are still processed after one fails. A null effect,
     * range or IndexInfo stops the walk at once and returns false.
     */
    private boolean applyAll(ModifyContext modifyContext) {
        if (modifyContext == null) {
            return false;
        }
        boolean appliedResult = true;
        for (Map.Entry<LayerInfo, LinkedHashMap<EffectDataModel, IndexInfo>> entryLayer : layerIndexMap.entrySet()) {
            LinkedHashMap<EffectDataModel, IndexInfo> effects = entryLayer.getValue();
            for (Map.Entry<EffectDataModel, IndexInfo> entry : effects.entrySet()) {
                EffectDataModel effect = entry.getKey();
                IndexInfo indexInfo = entry.getValue();
                if (effect == null || effect.getDestRange() == null || indexInfo == null) {
                    return false;
                }
                if (Integer.MIN_VALUE == indexInfo.clipIndex) {
                    // inside head
                } else if (Integer.MAX_VALUE == indexInfo.clipIndex) {
                    boolean isMovable = moveToEnd(modifyContext, effect, indexInfo);
                    appliedResult = appliedResult & isMovable;
                } else {
                    boolean isMovable = restoreEffect(modifyContext, effect, indexInfo);
                    appliedResult = appliedResult & isMovable;
                }
            }
        }
        return appliedResult;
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
        return 21;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // Any exception from the engine calls is logged and reported as false, so callers always
        // get a boolean.
        boolean res = true;
        try {
            res = res & applyAll(modifyContext);
        } catch (Exception e) {
            LogUtils.d(TAG, " add clip error");
            res = false;
        }
        return res;
    }

    /**
     * Turns each effect's absolute start into a clip index plus an offset inside that clip. A null
     * effect, a missing range or an unknown clip type returns before layerIndexMap.put, so the
     * whole layer is dropped, including the entries already gathered.
     */
    private void mapEffectsToLayer(ModifyContext context, LinkedHashMap<EffectDataModel, Integer> effectModelsTypeMap, LayerInfo layerInfo) {
        if (context == null || effectModelsTypeMap == null) {
            return;
        }
        LinkedHashMap<EffectDataModel, IndexInfo> indexInfoMap = new LinkedHashMap<>();
        for (Map.Entry<EffectDataModel, Integer> entry : effectModelsTypeMap.entrySet()) {
            EffectDataModel fxMovie = entry.getKey();
            // The map value is stored as groupIndex and later passed to EffectOperateRange as the
            // effect's index within its group.
            int groupId = entry.getValue();
            if (fxMovie == null || fxMovie.getDestRange() == null) {
                return;
            }
            com.taltalia.mobile.engine.entity.VeRange range = fxMovie.getDestRange();
            ClipPosition clipRangeInfo = context.getClipModel().getClipPosition(range.getmPosition());
            if (clipRangeInfo == null || ClipModelV2.ClipType.UNKNOWN == clipRangeInfo.mClipType) {
                return;
            }
            // The layer takes the groupId of the last effect mapped into it.
            layerInfo.groupId = fxMovie.groupId;
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.groupId = fxMovie.groupId;
            indexInfo.groupIndex = groupId;

            if (ClipModelV2.ClipType.THEME_START == clipRangeInfo.mClipType) {
                indexInfo.clipIndex = Integer.MIN_VALUE;
                indexInfo.clipInnerStartPos = range.getmPosition();
            } else if (ClipModelV2.ClipType.THEME_END == clipRangeInfo.mClipType) {
                indexInfo.clipIndex = Integer.MAX_VALUE;
                // Example: duration 10000 and effect start 9000 give a distance of 1000; with a
                // 3000 tail theme the offset from the tail start is 2000.
                int distance2TailThemeStart = context.getStoryboard().getDuration() - range.getmPosition();
                indexInfo.clipInnerStartPos = tailThemeClip.getClipTrueLength() - distance2TailThemeStart;
            } else if (ClipModelV2.ClipType.NORMAL == clipRangeInfo.mClipType) {
                // Example: inserting 2 clips at index 3 keeps an effect on clip 1 at index 1 and
                // moves one on clip 3 to index 5.
                indexInfo.clipIndex = (clipRangeInfo.index < index ? clipRangeInfo.index : clipRangeInfo.index + newClips.size());
                // The offset is measured in the pre-insertion layout. Example: a clip starting at
                // 12000 and an effect at 12500 give an offset of 500.
                int curClipStart = ClipUtils.getClipStartPosition(context.getStoryboard(), clipRangeInfo.index + (headThemeClip == null ? 0 : 1));
                indexInfo.clipInnerStartPos = range.getmPosition() - curClipStart;
            }
            indexInfoMap.put(fxMovie, indexInfo);
        }
        layerIndexMap.put(layerInfo, indexInfoMap);
    }

    private void collectModified(boolean res, EffectDataModel moveTextEffectDataModel) {
        if (res && moveTextEffectDataModel != null) {
            // changedEffects is inherited from ClipOperation.
            changedEffects.add(moveTextEffectDataModel);
        }
    }

    /**
     * Zero-length effects are not sent to the engine and count as success.
     */
    private boolean applyEffect(ModifyContext modifyContext, EffectDataModel effect, int groupIndex) {
        if (effect != null && effect.getDestRange() != null) {
            int duration = effect.getDestRange().getmTimeLength();
            if (duration == 0) {
                return true;
            }
        }
        boolean res = true;
        EffectOperateRange e = new EffectOperateRange(groupIndex, effect, null);
        boolean result = e.apply(modifyContext);
        res &= result;
        collectModified(res, effect);
        return res;
    }

    /**
     * Mutates the effect's own range in place. Example: with a head theme, new clip index 5 is
     * storyboard clip 6; if that starts at 20000 and the offset is 500, the effect moves to 20500.
     */
    private boolean restoreEffect(ModifyContext modifyContext, EffectDataModel effect, IndexInfo indexInfo) {
        int curClipStart = ClipUtils.getClipStartPosition(modifyContext.getStoryboard(), indexInfo.clipIndex + (headThemeClip == null ? 0 : 1));
        effect.getDestRange().setmPosition(curClipStart + indexInfo.clipInnerStartPos);
        return applyEffect(modifyContext, effect, indexInfo.groupIndex);
    }

    /**
     * Returns false without a tail theme. Example: new duration 14000, tail length 3000, offset
     * 2000 gives a start of 13000.
     */
    private boolean moveToEnd(ModifyContext modifyContext, EffectDataModel effect, IndexInfo indexInfo) {
        if (tailThemeClip == null) {
            return false;
        }
        effect.getDestRange().setmPosition(modifyContext.getStoryboard().getDuration() - tailThemeClip.getClipTrueLength() + indexInfo.clipInnerStartPos);
        return applyEffect(modifyContext, effect, indexInfo.groupIndex);
    }

    private void buildIndexMap(ModifyContext modifyContext) {
        // On this early return layerIndexMap stays empty, so apply succeeds while changing
        // nothing.
        if (newClips == null || newClips.size() == 0 || index < 0 || oldClips == null || oldClips.size() == 0) {
            return;
        }
        // Clearing here means changedEffects ends up holding only the effects this operation
        // touches.
        changedEffects.clear();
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
}
