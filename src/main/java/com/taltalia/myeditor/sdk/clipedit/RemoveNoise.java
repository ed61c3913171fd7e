/*
 * Turns noise removal on or off for one clip, and undoes by writing the opposite value. apply and
 * undo first set the flag on the clip model, if the index is in range and the entry is non-null.
 * Then they call ClipUtils.setNoiseRemovedAt, whose result becomes the operation's result. Each
 * affected model is added to changedClips for the update event. The refresh event reopens the clip
 * and carries sourceType in its seekTime field.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Remove Noise<br/>
 */
public class RemoveNoise extends ClipOperation {

    private int index;
    private boolean noiseRemoved;
    /**
     * Used only as the refresh event's seekTime.
     */
    public int sourceType;

    private List<ClipModelV2> changedClips = new ArrayList<>();

    public RemoveNoise(int index, boolean isRemove,int sourceType) {
        this.index = index;
        this.noiseRemoved = isRemove;
        this.sourceType = sourceType;
    }

    /**
     * The model is skipped, with nothing added to changedClips, when the list is null, the index
     * is at or past its size, or the entry is null.
     */
    private void applyNoise(ModifyContext modifyContext, boolean isRemoved) {
        List<ClipModelV2> clipModels = modifyContext.getClipModel().getClipList();
        if (clipModels != null
                && index < clipModels.size()
                && clipModels.get(index) != null) {
            clipModels.get(index).setNoiseRemoved(isRemoved);
            changedClips.add(clipModels.get(index));
        }
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // The model is updated before the storyboard call, so it holds the new flag even if that
        // call reports failure.
        applyNoise(modifyContext, noiseRemoved);
        return ClipUtils.setNoiseRemovedAt(modifyContext.getStoryboard(), index, noiseRemoved);
    }

    @Override
    public int getOperationType() {
        return 47;
    }

    @Override
    public boolean needsRefresh() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, changedClips);
        events.add(event);
        return events;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        // Writes the inverse of the constructor's value to both the model and the storyboard.
        applyNoise(modifyContext, !noiseRemoved);
        return ClipUtils.setNoiseRemovedAt(modifyContext.getStoryboard(), index, !noiseRemoved);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // Reopens the one clip at index.
        refreshEvent.refreshType = RefreshType.TYPE_CLIP_REOPEN;
        refreshEvent.clipIndex = index;
        refreshEvent.seekTime = sourceType;
        return refreshEvent;
    }
}
