/*
 * Forwards a property key and value for the scene clip on a given track to
 * PipRegionHelper.matchSceneProperty and treats a return of 0 as success. The scene clip lookup
 * result goes to the helper as is, so a missing track is left to the helper. On success the host
 * is asked to reload clips and effects and to rebuild; applyDirect returns false.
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

public class SceneClipRangeMatch extends ModifyOperation {
    /**
     * Passed unchanged to matchSceneProperty; this class gives the key and value no meaning of its
     * own.
     */
    private int propertyKey;
    private int propertyValue;
    private int trackIndex;

    public SceneClipRangeMatch(int propertyKey, int propertyValue, int trackIndex) {
        this.propertyKey = propertyKey;
        this.propertyValue = propertyValue;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        // matchSceneProperty returns an int status rather than a boolean, and only 0 maps to true.
        return PipRegionHelper.matchSceneProperty(
                PipRegionHelper.getSceneClip(modifyContext.getStoryboard(), this.trackIndex),
                this.propertyKey,
                this.propertyValue
        ) == 0;
    }

    public int getOperationCode() {
        return 38;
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
