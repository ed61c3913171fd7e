/*
 * Clears property 12342 on one clip of the scene clip on a given track by writing 0 to it. The
 * lookup goes storyboard, scene clip for the track, then clip at index, and a null at any step
 * makes isApplicable return false before anything is written. isApplicable makes the change itself
 * and applyDirect returns false. The refresh event carries the clip index along with a rebuild
 * request.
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

public class ClipMirrorReset extends ModifyOperation {
    private int index;
    private int trackIndex;

    /**
     * Argument order is index then trackIndex, the reverse of ClipCropApply's constructor.
     */
    public ClipMirrorReset(int index, int trackIndex) {
        this.trackIndex = trackIndex;
        this.index = index;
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
        // Writing 0 clears both mirror bits that ClipMirrorToggle flips, together with any other
        // bits of the property; only a setProperty result of 0 counts as success.
        if (clipAt.setProperty(12342, Integer.valueOf(0)) == 0) {
            return true;
        }
        return false;
    }

    public int getOperationCode() {
        return 51;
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
        refreshEvent.refreshType = RefreshType.TYPE_REBUILD;
        // The index names the clip within the scene clip on trackIndex; the track index itself is
        // not put in the event.
        refreshEvent.clipIndex = this.index;
        return refreshEvent;
    }
}
