/*
 * Writes a trimmed clip model into one element of the scene clip on a given track, then asks
 * PipRegionHelper.matchScreenSize to fit that scene clip to the context's screen size. Both helper
 * calls must succeed for isApplicable to return true, and a failed model update skips the screen
 * size step. applyDirect returns false, and on success the host receives a clip reload, an effect
 * reload and a rebuild refresh.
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

public class ClipTrimApply extends ModifyOperation {
    private int index;
    private TrimedClipItemDataModel trimModel;
    private int trackIndex;

    /**
     * Leaves trackIndex and index at 0 and trimModel null; only the other constructor sets them.
     */
    public ClipTrimApply() {
    }

    public ClipTrimApply(int trackIndex, int index, TrimedClipItemDataModel trimModel) {
        this.trackIndex = trackIndex;
        this.index = index;
        this.trimModel = trimModel;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        // The track's clip is read straight from the storyboard rather than through
        // PipRegionHelper.getSceneClip, so the storyboard must be non-null here.
        QClip clipAt = modifyContext.getStoryboard().getClip(this.trackIndex);
        // instanceof is false for null as well, so a missing clip and a clip of another type both
        // end the edit with false.
        if (!(clipAt instanceof QSceneClip)) {
            return false;
        }
        QSceneClip qSceneClip = (QSceneClip) clipAt;
        if (!PipRegionHelper.updateClipModel(qSceneClip, this.index, this.trimModel)) {
            return false;
        }
        // Reached only after the element update succeeded, and applied to the whole scene clip.
        return PipRegionHelper.matchScreenSize(qSceneClip, modifyContext.getScreenSize());
    }

    public int getOperationCode() {
        return 41;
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
