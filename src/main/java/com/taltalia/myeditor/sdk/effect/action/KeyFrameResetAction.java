/*
 * Clears the key frames of a list of effects while keeping each effect at its current position,
 * and writes the saved key frames back on undo. The constructor makes two independent clones of
 * the input list. pendingList is changed by apply, while highlightList stays intact as the undo
 * source and as the model reported by getEffectDataModel. Each effect's storyboard index is looked
 * up again when the command runs, from its unique id and group. Both paths end with a reload of
 * all effects and a refresh of every effect.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

public class KeyFrameResetAction extends EditCommand implements com.taltalia.myeditor.sdk.effect.operate.EffectKeyFrameOperate {
    private List<EffectDataModel> highlightList = new ArrayList();
    private List<EffectDataModel> pendingList = new ArrayList();

    /**
     * Two separate clones are needed because apply empties the key frame ranges in pendingList; if
     * cloning throws, any list not yet assigned keeps its empty initial value, and the matching
     * path then does nothing.
     */
    public KeyFrameResetAction(List<EffectDataModel> list) {
        try {
            this.pendingList = EffectDataModel.cloneEffectDataLists(list);
            this.highlightList = EffectDataModel.cloneEffectDataLists(list);
        } catch (Throwable th) {
        }
    }

    // false: drops the key frames and keeps the current position; true: writes the saved key frames back
    private boolean applyKeyFrames(ModifyContext modifyContext, boolean restore) {
        if (!restore) {
            for (EffectDataModel next : this.pendingList) {
                // Effects without key frames are skipped on both paths, so only effects that had
                // key frames are touched.
                if (next.getKeyFrameRanges() != null && next.getKeyFrameRanges().size() > 0) {
                    int findIndex = modifyContext.getEffectModel().findIndex(next.getUniqueId(), next.groupId);
                    // The position is sampled at time 0 before updateEffectModel runs with an
                    // empty key frame list, and that sample becomes the effect's fixed position
                    // afterwards.
                    EffectPosInfo effectPosInfo = EngineHelper.getEffectPosInfo(modifyContext.getStoryboard(), next.groupId, findIndex, 0);
                    next.setKeyFrameRanges(new ArrayList());
                    EngineHelper.updateEffectModel(modifyContext.getStoryboard(), next.groupId, findIndex, next, false);
                    if (effectPosInfo != null) {
                        // Flip flags come from the cached model rather than the sample; the merged
                        // info is then applied through EffectPosAction, passed as both the new and
                        // the old value.
                        effectPosInfo.isHorFlip = next.getScaleRotateViewState().mEffectPosInfo.isHorFlip;
                        effectPosInfo.isVerFlip = next.getScaleRotateViewState().mEffectPosInfo.isVerFlip;
                        next.getScaleRotateViewState().mEffectPosInfo.save(effectPosInfo);
                        new EffectPosAction(findIndex, next, next.getScaleRotateViewState().mEffectPosInfo, next.getScaleRotateViewState().mEffectPosInfo).apply(modifyContext);
                    }
                }
            }
        } else {
            for (EffectDataModel next2 : this.highlightList) {
                if (next2.getKeyFrameRanges() != null && next2.getKeyFrameRanges().size() > 0) {
                    int findIndex2 = modifyContext.getEffectModel().findIndex(next2.getUniqueId(), next2.groupId);
                    EngineHelper.updateEffectModel(modifyContext.getStoryboard(), next2.groupId, findIndex2, next2, false);
                }
            }
        }
        // Reports success in every case, because the engine results inside the loops are not
        // checked.
        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        return applyKeyFrames(modifyContext, false);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return applyKeyFrames(modifyContext, true);
    }

    @Override
    protected boolean isNoRefresh() {
        return false;
    }

    @Override
    public EffectDataModel getEffectDataModel() {
        // Returns the first saved model that still has key frames, or null when none had any.
        for (EffectDataModel model : this.highlightList) {
            if (model.keyFrameRanges != null && model.keyFrameRanges.size() > 0) {
                return model;
            }
        }
        return null;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        ArrayList events = new ArrayList();
        events.add(new ModifyOperation.EffectReloadEvent());
        return events;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ALL;
        return refreshEvent;
    }
}
