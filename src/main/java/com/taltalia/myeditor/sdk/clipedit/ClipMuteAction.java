/*
 * Switches clip audio on and restores it on undo, as one undoable editor operation. The
 * constructor stores a cloned clip, the volume to apply, and the volume and mute state to restore.
 * apply and applyRefresh both call applyVolume: apply passes volume with audio enabled, and
 * applyRefresh passes undoVolume with the stored mute flag. In multi-clip mode applyVolume walks
 * every clip in the storyboard model and records the ones it touched. createModifyEvents reports
 * those clips, so its events reflect the most recent apply or applyRefresh.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipMuteAction extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipVolumeOperate {
    private int index;
    private ClipModelV2 clip;
    private boolean multiClip;
    private int volume;
    /**
     * Volume restored by applyRefresh; a negative value makes canUndo return false, so no undo is
     * offered.
     */
    private int undoVolume;
    /**
     * Mute state to restore on undo; apply ignores it and always unmutes.
     */
    private boolean mute;

    /**
     * Video clips touched by the last multi-clip applyVolume call, reported by createModifyEvents.
     */
    private List<ClipModelV2> unmutedClips = new ArrayList<>();

    public ClipMuteAction(int index, ClipModelV2 clip, int volume, int undoVolume,boolean mute,boolean multiClip) {
        this.index = index;
        try {
            // The single-clip path edits this copy, and createModifyEvents reports it.
            this.clip = clip.clone();
        } catch (Throwable th) {
        }
        this.volume = volume;
        this.undoVolume = undoVolume;
        this.mute=mute;
        this.multiClip = multiClip;
    }

    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    public boolean canUndo() {
        return undoVolume >= 0;
    }


    // 撤销时恢复静音状态，否则打开声音
    private boolean applyVolume(ModifyContext modifyContext, int volume,boolean undo) {
        boolean bRet = true;
        if (multiClip) {
            unmutedClips.clear();
            List<ClipModelV2> clipModelV2List = modifyContext.getClipModel().getClipList();
            if (clipModelV2List == null) {
                return false;
            }
            int size = clipModelV2List.size();
            for (int i = 0; i < size; i++) {
                ClipModelV2 clipModelV2 = clipModelV2List.get(i);
                // A null entry returns false at once, leaving the clips before it already changed.
                if (clipModelV2 == null) {
                    return false;
                }
                // Only unlocked video clips are touched; other clips keep their audio and are not
                // reported.
                if (clipModelV2.isVideo() && !clipModelV2.getKitClipAttribute().isLock()) {
                    boolean volumeSet = ClipUtils.setClipVolume(modifyContext.getStoryboard(), i, volume);
                    bRet &= volumeSet;
                    // bRet is cumulative. After any failure, later clips still get engine calls,
                    // and each model volume follows its own engine result.
                    if (volumeSet) {
                        clipModelV2.setAudioVolume(volume);
                    }
                    // The list is cleared at the start of each call.
                    // getModifyEvents reports all of them.
                    unmutedClips.add(clipModelV2);
                    // Example: with mute true, undo disables audio and marks the clip muted; with
                    // mute false it enables audio. Apply always enables audio, so a muted clip
                    // becomes audible.
                    if (undo) {
                        bRet &= ClipUtils.setClipAudioEnabled(modifyContext.getStoryboard(), i, !this.mute);
                        clipModelV2.setMute(this.mute);
                    } else {
                        bRet &= ClipUtils.setClipAudioEnabled(modifyContext.getStoryboard(), i, true);
                        clipModelV2.setMute(false);
                    }
                }
            }
        } else {
            // bRet starts true, so here it becomes the engine's volume result, and the model
            // volume is set only when that call succeeded.
            bRet &= ClipUtils.setClipVolume(modifyContext.getStoryboard(), index, volume);
            if (bRet){
                clip.setAudioVolume(volume);
            }
            if (undo){
                bRet &= ClipUtils.setClipAudioEnabled(modifyContext.getStoryboard(), index, !this.mute);
                clip.setMute(this.mute);
            } else {
                bRet &= ClipUtils.setClipAudioEnabled(modifyContext.getStoryboard(), index, true);
                clip.setMute(false);
            }
        }

        return bRet;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {

        return applyVolume(modifyContext, volume,false);
    }

    @Override
    public int getOperationType() {
        return 10;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }
    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        List<ModifyOperation.ModifyEvent> modifyEvents = new ArrayList<>();
        List<ClipModelV2> clsList=new ArrayList<>();
        if (multiClip) {
            clsList.addAll(unmutedClips);
        } else {
            clsList.add(clip);
        }
        ModifyOperation.ModifyEventWithClips modifyEvent = new ModifyOperation.ModifyEventWithClips(
                ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, clsList);
        modifyEvents.add(modifyEvent);
        return modifyEvents;
    }

    @Override
    protected boolean applyRefresh(ModifyContext modifyContext) {
        // Undo path, restoring undoVolume and the stored mute flag. Example: with volume 80,
        // undoVolume 0 and mute true, apply sets volume 80 with audio on, then undo sets volume 0
        // with audio off.
        return applyVolume(modifyContext, undoVolume,true);
    }

    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent(
            ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        // Asks only for a display refresh, not a rebuild.
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_DISPLAY;
        return refreshEvent;
    }
}
