/*
 * Writes a list of trimmed clip models into the elements of the scene clip at storyboard position
 * 0, pairing list entry i with element i, then fits that scene clip to the context's screen size.
 * isApplicable stops at the first element that PipRegionHelper.updateClipModel rejects and returns
 * false; otherwise the result of matchScreenSize decides. Success produces clip and effect reloads
 * and a rebuild refresh, and applyDirect returns false.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;

public class TrimmedClipListMatch extends ModifyOperation {
    /**
     * Package-private and kept as passed in; a null list makes isApplicable return false, while an
     * empty list goes straight to the screen size step.
     */
    List<TrimedClipItemDataModel> clipModels;

    public TrimmedClipListMatch(List<TrimedClipItemDataModel> list) {
        this.clipModels = list;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        if (this.clipModels == null) {
            return false;
        }
        // Always reads storyboard position 0, the slot where TemplateClipInsert puts its scene
        // clip; this class takes no track index.
        QClip clipAt = modifyContext.getStoryboard().getClip(0);
        if (!(clipAt instanceof QSceneClip)) {
            return false;
        }
        QSceneClip qSceneClip = (QSceneClip) clipAt;
        int elementCount = qSceneClip.getElementCount();
        int i = 0;
        // Stops at the shorter of the two counts: 3 elements and 5 models update indices 0 to 2
        // and ignore the last two models, while 5 elements and 3 models leave elements 3 and 4
        // untouched.
        while (i < elementCount && i < this.clipModels.size()) {
            if (!PipRegionHelper.updateClipModel(qSceneClip, i, this.clipModels.get(i))) {
                // Elements updated before the failure keep their new models; nothing is rolled
                // back.
                return false;
            }
            i++;
        }
        return PipRegionHelper.matchScreenSize(qSceneClip, modifyContext.getScreenSize());
    }

    public int getOperationCode() {
        return 36;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        events.add(new EffectReloadEvent());
        return events;
    }

    @Override
    protected boolean applyDirect(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
        return refreshEvent;
    }
}
