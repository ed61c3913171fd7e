/*
 * Sets the audio tone on one clip or on every clip, both in the storyboard and in the clip model.
 * apply writes tone; applyRefresh writes altTone to the single clip or, with applyToAll, each
 * clip's tone from a snapshot taken earlier. Each successful write updates the clip model and adds
 * the clip to updatedClips, which is cleared at the start of each pass and reported as an update
 * event. The refresh event reopens playback and seeks to the start of the clip at index.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.ArrayList;
import java.util.List;

public class SoundToneUpdate extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipVoiceChangerOperate {
    private int index;
    private float tone;
    /**
     * Tone written by the refresh pass on the single-clip path.
     */
    private float altTone;
    private boolean applyToAll;
    private List<ClipModelV2> updatedClips = new ArrayList();
    private List<ClipModelV2> clonedClips;

    public SoundToneUpdate(int index, float soundTone, float altSoundTone, boolean applyToAll) {
        this.index = index;
        this.tone = soundTone;
        this.altTone = altSoundTone;
        this.applyToAll = applyToAll;
    }

    private boolean applyTone(ModifyContext context, int index, ClipModelV2 clip, float soundTone) {
        boolean result = true;
        // The result is the boolean from ClipUtils.setClipSoundTone; the clip model is changed
        // only when it is true.
        result &= ClipUtils.setClipSoundTone(context.getStoryboard(), index, soundTone);
        if (result) {
            clip.setSoundTone(soundTone);
            this.updatedClips.add(clip);
        }

        return result;
    }

    private boolean applyToneMode(ModifyContext context, boolean refreshMode) {
        List<ClipModelV2> clips = context.getClipModel().getClipList();
        int i;
        if (!this.applyToAll) {
            // An index at or past the list size fails without touching the storyboard, e.g. 2
            // clips with index 2.
            if (clips.size() <= this.index) {
                return false;
            } else {
                ClipModelV2 clip = (ClipModelV2)clips.get(this.index);
                if (!refreshMode) {
                    return this.applyTone(context, this.index, clip, this.tone);
                } else {
                    return this.applyTone(context, this.index, clip, this.altTone);
                }
            }
        } else {
            // The snapshot is taken on a pass where isApplied() is false and reused by later
            // refresh passes.
            if (!isApplied()) {
                this.clonedClips = ClipModelV2.cloneClipModelLists(clips);
            }

            if (!refreshMode) {
                for(i = 0; i < clips.size(); ++i) {
                    // Per-clip results are ignored; this path returns true.
                    this.applyTone(context, i, (ClipModelV2)clips.get(i), this.tone);
                }
            } else {
                // The live list entries get the snapshot's tones back and are recorded.
                for(i = 0; i < this.clonedClips.size(); ++i) {
                    ClipModelV2 clip = (ClipModelV2)this.clonedClips.get(i);
                    this.applyTone(context, i, (ClipModelV2)clips.get(i), clip.getSoundTone());
                }
            }

            return true;
        }
    }

    @Override
    public boolean apply(ModifyContext context) {
        this.updatedClips.clear();
        return this.applyToneMode(context, false);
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
    protected boolean applyRefresh(ModifyContext context) {
        this.updatedClips.clear();
        return this.applyToneMode(context, true);
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        // Both branches reopen; only the single-clip case also sets clipIndex.
        if (this.applyToAll) {
            event.refreshType = RefreshType.TYPE_REOPEN;
        } else {
            event.refreshType = RefreshType.TYPE_REOPEN;
            event.clipIndex = this.index;
        }

        List<ClipModelV2> clips = context.getClipModel().getClipList();
        // The seek time comes from the clip at index even when applyToAll is set; it is left at
        // the event's default when that index is out of range or its entry is null.
        if (clips != null && clips.size() > this.index && clips.get(this.index) != null) {
            event.seekTime = context.getClipModel().getClipStartTime(((ClipModelV2)clips.get(this.index)).getUniqueId());
        }

        return event;
    }

    @Override
    public int getOperationType() {
        return 18;
    }

    @Override
    public boolean supportUndo() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList();
        events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE, this.updatedClips));
        return events;
    }
}
