/*
 * Sets a boolean flag on one element of the scene clip on a given track through
 * PipRegionHelper.updateElementFlag. The work happens in isApplicable, whose result is the
 * helper's result, while applyDirect returns false. On success the host gets a clip reload event,
 * an effect reload event and a rebuild refresh.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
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

import xiaoying.engine.clip.QSceneClip;

public class ClipFlagSet extends ModifyOperation {
    private int index;
    private boolean flagValue;
    private int trackIndex;

    public ClipFlagSet(int index, boolean flagValue, int trackIndex) {
        this.index = index;
        this.flagValue = flagValue;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        // The storyboard goes straight into getSceneClip; only a null scene clip result is caught
        // here.
        QSceneClip sceneClip = PipRegionHelper.getSceneClip(modifyContext.getStoryboard(), this.trackIndex);
        if (sceneClip == null) {
            return false;
        }
        return PipRegionHelper.updateElementFlag(sceneClip, this.index, this.flagValue);
    }

    public int getOperationCode() {
        return 37;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        // Unlike the crop, rotate and mirror operations, this one also asks for an effect reload.
        events.add(new EffectReloadEvent());
        return events;
    }

    @Override
    protected boolean applyDirect(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext modifyContext) {
        // The refresh asks for a rebuild even though requiresRebuild reports false; the two come
        // from separate methods.
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
        return refreshEvent;
    }
}
