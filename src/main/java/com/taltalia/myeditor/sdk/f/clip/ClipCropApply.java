/*
 * Applies a stored crop region to one clip inside the scene clip on a given track. isApplicable
 * does the whole edit: it finds the storyboard, the scene clip for the track and the clip at
 * index, writes 0 to property 12315 on that clip, then passes a copy of the model's video crop
 * rectangle to PipRegionHelper.updateCrop. applyDirect returns false, and on success the host is
 * sent a clip reload event and a rebuild refresh.
 */
package com.taltalia.myeditor.sdk.f.clip;

import android.graphics.Rect;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ClipCropApply extends ModifyOperation {
    private int trackIndex;
    private int index;
    /**
     * Must be non-null by the time isApplicable runs, because its crop rectangle is read without a
     * check.
     */
    private PIPRegionControlModel regionControlModel;

    public ClipCropApply(int trackIndex, int index, PIPRegionControlModel regionControlModel) {
        this.trackIndex = trackIndex;
        this.index = index;
        this.regionControlModel = regionControlModel;
    }

    @Override
    public boolean isApplicable(ModifyContext modifyContext) {
        QStoryboard storyboard = modifyContext.getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QSceneClip sceneClip = PipRegionHelper.getSceneClip(storyboard, this.trackIndex);
        if (sceneClip == null || PipRegionHelper.getClipAt(sceneClip, this.index) == null) {
            return false;
        }
        // Property 12315 is set to 0 before the crop is written, and a non-zero setProperty result
        // ends the edit, so the crop is only applied after that write succeeded.
        if (PipRegionHelper.getClipAt(sceneClip, this.index).setProperty(12315, Integer.valueOf(0)) != 0) {
            return false;
        }
        // The Rect copy constructor gives updateCrop its own rectangle rather than the model's
        // instance.
        return PipRegionHelper.updateCrop(sceneClip, this.index, new Rect(this.regionControlModel.getmVideoCropRegion()));
    }

    /**
     * Each operation class in this package returns a different constant here, which tells the
     * operations apart.
     */
    public int getOperationCode() {
        return 45;
    }

    @Override
    public boolean requiresRebuild() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        // A null clip list goes with the reload event, so no particular clips are named.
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
        return refreshEvent;
    }
}
