/*
 * Advances property 12315 on one clip of the scene clip on a given track by 90, wrapping modulo
 * 360. isApplicable performs the storyboard, scene clip and clip lookups, returning false on any
 * null, then reads, adds and writes the property in one step and succeeds only when setProperty
 * returns 0. ClipCropApply writes 0 to this same property before applying a crop. applyDirect
 * returns false and the host gets a clip reload and a rebuild refresh.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.modify.ModifyContext;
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
import xiaoying.engine.storyboard.QStoryboard;

public class ClipRotateQuarter extends ModifyOperation {
    private int index;
    private int trackIndex;

    public ClipRotateQuarter(int index, int trackIndex) {
        this.index = index;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        QStoryboard storyboard = modifyContext.getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QSceneClip sceneClip = PipRegionHelper.getSceneClip(storyboard, this.trackIndex);
        if (sceneClip == null) {
            return false;
        }
        QClip clipAt = PipRegionHelper.getClipAt(sceneClip, this.index);
        if (clipAt == null) {
            return false;
        }
        // Example: a stored 270 becomes (270 + 90) % 360 = 0 and 90 becomes 180, so four calls
        // bring a value between 0 and 359 back to where it started; the cast assumes the property
        // is a non-null Integer.
        if (clipAt.setProperty(12315, Integer.valueOf((((Integer) clipAt.getProperty(12315)).intValue() + 90) % 360)) == 0) {
            return true;
        }
        return false;
    }

    public int getOperationCode() {
        return 40;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return events;
    }

    @Override
    protected boolean applyDirect(ModifyContext modifyContext) {
        return false;
    }

    @Override
    protected RefreshEvent createRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // clipIndex is left unset here, unlike in the mirror operations.
        refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
        return refreshEvent;
    }
}
