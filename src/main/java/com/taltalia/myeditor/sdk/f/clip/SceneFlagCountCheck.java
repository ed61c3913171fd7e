/*
 * Applies the same boolean flag to every element of the scene clip on a given track and succeeds
 * if at least one element accepted it. Each element goes through PipRegionHelper.updateElementFlag
 * in index order, and a failure is simply not counted rather than stopping the loop. Success
 * yields a clip reload and an effect reload and, unlike the other operations in this package, a
 * refresh of all effects and clips instead of a rebuild.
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

public class SceneFlagCountCheck extends ModifyOperation {
    private boolean flagValue;
    private int trackIndex;

    public SceneFlagCountCheck(boolean flagValue, int trackIndex) {
        this.flagValue = flagValue;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        QSceneClip sceneClip = PipRegionHelper.getSceneClip(modifyContext.getStoryboard(), this.trackIndex);
        if (sceneClip == null) {
            return false;
        }
        int elementCount = sceneClip.getElementCount();
        int changedCount = 0;
        // Example: with 4 elements where only index 2 succeeds, changedCount ends at 1 and the
        // method returns true; an empty scene clip never enters the loop and returns false.
        for (int i = 0; i < elementCount; i++) {
            // A failed element does not stop the loop, and earlier successes stay in place when
            // later ones fail.
            if (PipRegionHelper.updateElementFlag(sceneClip, i, this.flagValue)) {
                changedCount++;
            }
        }
        if (changedCount > 0) {
            return true;
        }
        return false;
    }

    public int getOperationCode() {
        return 44;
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
        refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        return refreshEvent;
    }
}
