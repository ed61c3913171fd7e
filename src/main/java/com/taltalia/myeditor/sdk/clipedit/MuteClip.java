/*
 * Mutes or unmutes the audio of one clip, or of every clip when applyToAll is set, updating both
 * the storyboard and each ClipModelV2. setClipMute makes every write and adds each clip it
 * succeeds on to changedClips. apply and undo clear that list first, and createModifyEvents
 * reports it as one update event. In all-clips mode the first apply snapshots the clip list, and
 * undo restores each clip's mute state from it by position. In single-clip mode undo applies the
 * opposite of mIsMute.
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
 * Operation that mutes/unmutes audio for specified clip.
 */
public class MuteClip extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipMuteOperate {
    private int index;
    /**
     * Returned by usesStoryboard.
     */
    private boolean undoable = true;

    /**
     * Returns !mIsMute while applying and mIsMute otherwise: with mIsMute true, it reads false
     * during apply and true afterwards.
     */
    public boolean isMute() {
        return isApplying() != mIsMute;
    }

    private boolean mIsMute;
    private boolean applyToAll;

    private List<ClipModelV2> changedClips = new ArrayList<>();
    /**
     * Filled only in all-clips mode and read only by undo in that mode.
     */
    private List<ClipModelV2> originalClips; // 针对全部静音的，有撤销操作的还原列表

    public MuteClip(int index, boolean isMute, boolean applyToAll, boolean undoable) {
        this.index = index;
        this.mIsMute = isMute;
        this.applyToAll = applyToAll;
        this.undoable = undoable;
    }

    /**
     * The storyboard call receives the negation of isMuted. The model is changed and the clip
     * recorded only when that call returns true, and the return value reports the same.
     */
    private boolean setClipMute(ModifyContext modifyContext, int index, ClipModelV2 clip, boolean isMuted) {
        boolean resultMute = false;
        boolean ret = ClipUtils.setMuted(modifyContext.getStoryboard(), index, !isMuted);
        if (ret) {
            clip.setMute(isMuted);
            resultMute = true;
            changedClips.add(clip);
        }
        return resultMute;
    }

    private boolean applyMute(ModifyContext modifyContext, boolean isReverse) {
        List<ClipModelV2> clipModels = modifyContext.getClipModel().getClipList();
        if (!applyToAll) {
            // An index equal to or past the list size returns false without touching anything.
            if (clipModels.size() <= index) {
                return false;
            }
            final ClipModelV2 clip = clipModels.get(index);
            // On undo the opposite of mIsMute is written to the same index.
            return setClipMute(modifyContext, isReverse ? index : index, clip, isReverse ? !mIsMute : mIsMute);
        }

        // 第一次应用的时候保存ClipModelList
        if (!isApplied()) {
            originalClips = ClipModelV2.cloneClipModelLists(clipModels);
        }

        // Per-clip failures are ignored; in all-clips mode the result is true whatever the
        // individual writes return.
        if (!isReverse) {
            for (int i = 0; i < clipModels.size(); i++) {
                setClipMute(modifyContext, i, clipModels.get(i), mIsMute);
            }
        } else {
            // 如果是撤销，将clipModelList恢复
            for (int i = 0; i < originalClips.size(); i++) {
                // Undo restores each live clip by position to the mute state in the snapshot,
                // so changedClips holds the live clips.
                final ClipModelV2 readyToModifyCurClip = originalClips.get(i);
                setClipMute(modifyContext, i, clipModels.get(i), readyToModifyCurClip.isMute());
            }
        }
        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        changedClips.clear();
        return applyMute(modifyContext, false);
    }

    @Override
    public int getOperationType() {
        return 14;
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
        changedClips.clear();
        return applyMute(modifyContext, true);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected boolean usesStoryboard() {
        return undoable;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // All-clips changes refresh everything; a single clip refreshes only that clip's index.
        if (applyToAll) {
            refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        } else {
            refreshEvent.refreshType = RefreshType.TYPE_REFRESH_CLIP;
            refreshEvent.clipIndex = index;
        }

        return refreshEvent;
    }
}
