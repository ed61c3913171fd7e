/*
 * Pushes a list of clip models back into the engine storyboard and then re-applies effects over
 * the updated clips. The constructor stores a cloned list. apply matches each clip to its current
 * timeline position by unique id and updates it, then re-applies every effect of group 3 and only
 * the first effect of group 50. Success depends only on the clip updates, and callers learn of it
 * through the callback and through reload events for both clips and effects. The operation offers
 * no undo.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class ClipRefreshAction extends ClipOperation {
    /**
     * Stays an empty list when the constructor gets null, so apply then updates no clips and
     * returns false.
     */
    List<ClipModelV2> clips = new ArrayList<>();

    public ClipRefreshAction(List<ClipModelV2> clips) {
        if (clips != null) {
            try {
                this.clips = ClipModelV2.cloneClipModelLists(clips);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    private boolean refreshEffects(ModifyContext modifyContext) {
        QStoryboard storyboard = modifyContext.getStoryboard();
        int size = clips.size();
        int retClip = 0;
        boolean bRet = false;
        for (int i = 0; i < size; i++) {
            ClipModelV2 clipModel = clips.get(i);
            if (clipModel == null) {
                continue;
            }
            // Position is looked up by unique id rather than list order, so the stored list may be
            // in any order or hold only some of the timeline's clips.
            int key = modifyContext.getClipModel().getClipIndex(clipModel.getUniqueId());
            int nRet = ClipUtils.updateClip(storyboard, clipModel, key);

            // Zero from updateClip counts as success. Example: results 0, 5, 0 give retClip 2 and
            // a true result.
            if (nRet == 0) {
                retClip++;
            }
        }

        // 重新应用第3组的所有特效
        List<EffectDataModel> effectDataModels = modifyContext.getEffectModel().getEffectList(3);
        for (EffectDataModel model : effectDataModels) {
            if (model == null) {
                continue;
            }
            EffectDataModel effectDataModel = null;
            try {
                effectDataModel = model.clone();
                // The effect's current index in group 3 is found by unique id, and the clone is
                // passed to the engine update instead of the list entry itself.
                int pos = modifyContext.getEffectModel().getEffectIndex(effectDataModel.getUniqueId(), 3);
                EngineHelper.updateStoryboardEffect(modifyContext.getStoryboard(),
                        3,
                        pos,
                        effectDataModel.getScaleRotateViewState().mEffectPosInfo,
                        false,
                        effectDataModel,
                        StoryboardUtils.getStoryboardSize(modifyContext.getStoryboard()));
            } catch (CloneNotSupportedException e) {
                // A clone failure skips only this effect; the loop goes on.
                e.printStackTrace();
            }
        }

        // 重新应用第50组的第一个特效
        List<EffectDataModel> overlays = modifyContext.getEffectModel().getEffectList(50);
        // An empty or missing group 50 list is skipped; otherwise only its first entry is
        // re-applied.
        if (overlays != null && overlays.size() > 0) {
            EffectDataModel model = overlays.get(0);
            EffectDataModel oldEffectModel = null;
            try {
                oldEffectModel = model.clone();
                int pos = modifyContext.getEffectModel().getEffectIndex(oldEffectModel.getUniqueId(), 50);
                EngineHelper.updateStoryboardEffect(modifyContext.getStoryboard(),
                        50,
                        pos,
                        oldEffectModel.getScaleRotateViewState().mEffectPosInfo,
                        false,
                        oldEffectModel,
                        StoryboardUtils.getStoryboardSize(modifyContext.getStoryboard()));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Effect updates never change the result; only a successful clip update makes it true.
        if (retClip > 0) {
            bRet = true;
        }
        // Listeners hear of the change only on success.
        if (bRet && getCallback() != null) {
            getCallback().notifyClipChanged();
        }

        return bRet;
    }


    @Override
    public boolean apply(ModifyContext modifyContext) {
        return refreshEffects(modifyContext);
    }


    @Override
    public int getOperationType() {
        return 34;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        List<ModifyOperation.ModifyEvent> modifyEventList = new ArrayList<ModifyOperation.ModifyEvent>();
        // Asks for a full reload of clips and effects instead of listing changed items.
        ModifyOperation.ModifyEvent modifyEvent = new ModifyOperation.ModifyEventWithClips(
                ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        modifyEventList.add(modifyEvent);
        ModifyOperation.ModifyEvent effectModifyEvent = new ModifyOperation.EffectReloadEvent(
                ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        modifyEventList.add(effectModifyEvent);
        return modifyEventList;
    }

    @Override
    protected boolean applyRefresh(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(
            ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REBUILD;
        // Requests a rebuild with seekTime -1 rather than a concrete position.
        refreshEvent.seekTime = -1;
        return refreshEvent;
    }
}
