/*
 * Applies a set of integer adjustment values to one clip, or to every clip when fullRefresh is
 * set. Each value goes into the clip's ClipModelV2 adjust parameters and into the storyboard
 * effect of type 105. apply uses newParams and undo reverts; both clear and refill changedClips,
 * which createModifyEvents reports as one update event, so events reflect the latest apply or
 * undo. In all-clips mode the first apply snapshots the clip list into originalClips, and undo
 * restores each clip from that snapshot by unique id instead of using oldParams.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.ClipEffectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xiaoying.engine.clip.QEffect;

public class AdjustEffect extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipAdjustOperate {

    /**
     * Only stored and returned through the getter and setter; nothing else in this class reads it.
     */
    private boolean refreshFlag = false;

    private int mClipIndex;
    /**
     * Values written by apply; a null array makes applyAdjustParams remove the effect instead of
     * setting values.
     */
    private int[] newParams;
    /**
     * Values written by undo in single-clip mode; whether it is null also decides needsRefresh.
     */
    private int[] oldParams;
    /**
     * Selects all-clips mode in applyAdjustAll and a full refresh in getRefreshEvent.
     */
    public boolean fullRefresh;

    /**
     * Live clip models touched by the latest apply or undo; cleared at the start of each.
     */
    private List<ClipModelV2> changedClips = new ArrayList<>();
    /**
     * Snapshot from cloneClipModelLists, taken only in all-clips mode and read only by undo in
     * that mode.
     */
    private List<ClipModelV2> originalClips;

    /**
     * The arrays are kept by reference.
     */
    public AdjustEffect(int clipIndex, int[] param, int[] oldParam, boolean refreshAll) {
        mClipIndex = clipIndex;
        fullRefresh = refreshAll;
        newParams = param;
        oldParams = oldParam;
    }

    /**
     * Writes param[i] into the i-th adjust parameter's mValue, so param must not be longer than
     * the clip's adjust array or indexing throws.
     */
    private void copyAdjustParams(ClipModelV2 clip, int[] param) {
        for (
                int i = 0;
                i < param.length; i++) {
            clip.getAdjustParams()[i].mValue = param[i];
        }
    }

    /**
     * The effect at the asset path is set on the clip first, and a nonzero result returns false
     * before the model is touched. A null param clears the model's adjust data, removes the effect
     * and returns true; otherwise the values go into the model and the full adjust array is pushed
     * to the engine, with true only when setEffectParams returns 0.
     */
    private boolean applyAdjustParams(ModifyContext modifyContext, int index, ClipModelV2 clip, int[] param) {
        boolean resultEffectSetAdjustParams = false;
        if (0 != ClipUtils.setEffect(modifyContext.getStoryboard(),
                index, "assets_android://videoeditor/imageeffect/0x4B00000000080001.xyt", 105)) {
            return false;
        }
        if (param == null) {
            // delete the ADJUST effect
            clip.setAdjustParamData(null);
            ClipUtils.setEffect(modifyContext.getStoryboard(), index, null, 105);
            resultEffectSetAdjustParams = true;
        } else {
            copyAdjustParams(clip, param);

            if (0 == ClipUtils.setEffectParams(modifyContext.getStoryboard(), index, 105, clip.getAdjustParams())) {
                resultEffectSetAdjustParams = true;
            }
        }
        return resultEffectSetAdjustParams;
    }

    /**
     * In single-clip mode the result is that of applyAdjustParams, and an index past the list
     * returns false: with 3 clips and mClipIndex 3, size 3 <= 3. In all-clips mode per-clip
     * results are ignored and the result is always true.
     */
    private boolean applyAdjustAll(ModifyContext context, int[] params, boolean isRevert) {
        final List<ClipModelV2> clipList = context.getClipModel().getClipList();
        if (!fullRefresh) {
            if (clipList.size() <= mClipIndex) {
                return false;
            }
            ClipModelV2 clip = clipList.get(mClipIndex);
            changedClips.add(clip);
            return applyAdjustParams(context, mClipIndex, clip, params);
        }

        // The snapshot is taken only while the operation has not been applied, so a redo keeps the
        // state from before the first edit.
        if (!isApplied()) {
            originalClips = ClipModelV2.cloneClipModelLists(clipList);
        }

        if (!isRevert) {
            for (int i = 0; i < clipList.size(); i++) {
                applyAdjustParams(context, i, clipList.get(i), params);
                changedClips.add(clipList.get(i));
            }
        } else {
            // Each snapshot clip is matched to the live clip with the same unique id; snapshot
            // clips with no live match are skipped and do not enter changedClips.
            for (int i = 0; i < originalClips.size(); i++) {
                final ClipModelV2 clip = originalClips.get(i);
                for (ClipModelV2 c : clipList) {
                    if (Objects.equals(c.getUniqueId(), clip.getUniqueId())) { // clip with backup's id
                        // The storyboard index passed is the snapshot position i, and the values
                        // are the snapshot clip's own adjust parameters.
                        applyAdjustParams(context, i, c, clip.getAdjustParams2Int());
                        changedClips.add(c);
                        break;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        changedClips.clear();
        return applyAdjustAll(modifyContext, newParams, false);
    }

    @Override
    public int getOperationType() {
        return 16;
    }

    @Override
    public boolean needsRefresh() {
        // True when old values were supplied or every clip is affected.
        return oldParams != null || fullRefresh;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, changedClips);
        events.add(event);
        return events;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        changedClips.clear();
        return applyAdjustAll(modifyContext, oldParams, true);
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        // All-clips edits always refresh everything.
        if (fullRefresh) {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
            return refreshEvent;
        } else {
            // In single-clip mode the type 105 effect is looked up on the storyboard clip; if
            // found only that clip effect is refreshed, and if it is gone the event falls back to
            // a full refresh.
            QEffect effect = ClipEffectFactory.getEffect(modifyContext.getStoryboard().getClip(mClipIndex), 105, 0);
            RefreshEvent refreshEvent = new RefreshEvent();
            if (effect != null) {
                refreshEvent.refreshType = RefreshType.TYPE_REFRESH_CLIPEFFECT;
                refreshEvent.clipIndex = mClipIndex;
                refreshEvent.effect = effect;
            } else {
                refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
            }
            return refreshEvent;
        }
    }


    public boolean getRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }
}
