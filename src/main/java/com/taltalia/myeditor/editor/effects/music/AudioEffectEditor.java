/*
 * Keeps the audio effects of one group on the storyboard's data clip and tells the player about
 * each change; the group id comes from the subclass. Adding, resizing and deleting first change
 * the effect list through the base controller. Each then fetches the matching engine effect by
 * group and index and dispatches a display action to the player controller: type 0 after an add, 1
 * after a resize, 2 before a delete. Selection state lives in selectedIndex, needsRefresh and
 * currentVolume, which the operation view reads; selectEffect sets them and then runs the
 * onSelectionChanged hook. Playback helpers forward to the player controller and do nothing when
 * it is absent.
 */
package com.taltalia.myeditor.editor.effects.music;

import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.common.utils.RangeUtils;
import com.taltalia.myeditor.editor.controller.EditorController;
import com.taltalia.myeditor.editor.effects.BaseEffectController;
import com.taltalia.myeditor.editor.player.action.DisplayAction;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import java.util.ArrayList;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

public abstract class AudioEffectEditor extends BaseEffectController {
    /**
     * Set on a selection change so the view reapplies its state even when the state number stays
     * the same; the view clears it after applying.
     */
    public volatile boolean needsRefresh = false;
    /**
     * Index into this group's effects; -1 means nothing is selected, and selectEffect returns
     * false for any negative value.
     */
    public volatile int selectedIndex = -1;
    /**
     * Volume shown for the selection: reloaded from getDefaultVolume on each selection change and
     * updated by applyVolume.
     */
    public volatile int currentVolume = 0;
    private boolean editEnabled = true;
    private boolean addingFinished = true;

    protected abstract int getDefaultVolume();

    public abstract void detachEffect();

    @Override
    public final void attachEditor(EditorController editor) {
        super.attachEditor(editor);
        // A destination length of -1 is replaced with the storyboard's full duration once the
        // editor is attached; null entries are skipped.
        for (EffectDataModel item : getEffectList()) {
            if (item != null && item.getDestRange().getmTimeLength() == -1) {
                item.getDestRange().setmTimeLength(getStoryboard().getDuration());
            }
        }
    }

    protected void onSelectionChanged() {
    }

    /**
     * True only when both arguments and the source range exist and the source is strictly shorter
     * than the destination. For example, a 3000 ms source against a 5000 ms destination gives
     * true, while 5000 against 5000 gives false. resizeEffect passes the result to
     * updateEffectRange.
     */
    private boolean isSourceShorter(Range dest, EffectDataModel effect) {
        if (!(dest == null || effect == null)) {
            VeRange srcRange = effect.getSrcRange();
            if (!(srcRange == null || srcRange.getmTimeLength() >= dest.getmTimeLength())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an effect model with the given source and destination ranges, path, volume and this
     * group's id, then inserts it; returns null if insertion fails.
     */
    public final EffectDataModel addEffect(String filePath, int destStart, int destLen, int srcStart, int srcLen, int volume) {
        EffectDataModel effect = new EffectDataModel();
        effect.setSrcRange(new VeRange(srcStart, srcLen));
        effect.setDestRange(new VeRange(destStart, destLen));
        effect.setEffectPath(filePath);
        effect.audioVolume = volume;
        effect.groupId = getGroupId();
        EffectDataModel addedEffect = insertEffect(effect);
        if (addedEffect != null) {
            // The engine's effect count for this group after insertion; at 0 or less the model is
            // returned without any display action.
            int index = BubbleStateFactory.getEffectCount(getStoryboard().getDataClip(), getGroupId());
            if (index <= 0) {
                return addedEffect;
            }
            QClip clip = getStoryboard().getDataClip();
            int groupId = getGroupId();
            // the newly added effect is the last one of its group
            index--;
            // For example, with 3 effects in the group the new one is fetched at index 2 and shown
            // with a type 0 action.
            QEffect qEffect = BubbleStateFactory.getEffect(clip, groupId, index);
            if (playerController != null) {
                playerController.dispatchAction(new DisplayAction().setType(0).setEffect(qEffect));
            }
            return addedEffect;
        }
        return null;
    }

    public final EffectDataModel getSelectedEffect() {
        return getEffect(this.selectedIndex);
    }

    public final boolean deleteSelectedEffect() {
        // The engine effect is fetched while the index still refers to it, before removeEffect
        // runs.
        QEffect qEffect = BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), this.selectedIndex);
        if (playerController != null) {
            playerController.dispatchAction(new DisplayAction().setType(2).setEffect(qEffect));
        }
        return removeEffect(this.selectedIndex);
    }

    public final boolean resizeEffect(int index, Range newRange) {
        // The model's range is updated first. Only on success is the engine effect looked up and a
        // type 1 action sent. A null engine effect skips the action but still returns true.
        if (!updateEffectRange(index, newRange, isSourceShorter(newRange, getEffect(index)))) {
            return false;
        }
        QEffect effect = BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), index);
        if (!(playerController == null || effect == null)) {
            playerController.dispatchAction(new DisplayAction().setType(1).setEffect(effect));
        }
        return true;
    }

    public void setPlayerEnabled(boolean isEnabled) {
        if (playerController != null) {
            playerController.setPlayerEnabled(isEnabled);
        }
    }

    public void setTouchDownPausable(boolean touchDownPausable) {
        if (playerController != null) {
            playerController.setTouchDownPausable(touchDownPausable);
        }
    }

    /**
     * Matches only an exact destination start, not a position inside an effect; confirmNewRange
     * uses it to step its seek position back by one.
     */
    public boolean hasEffectAt(int start) {
        for (EffectDataModel effect : getEffectList()) {
            if (effect.getDestRange().getmPosition() == start) {
                return true;
            }
        }
        return false;
    }

    public final void applyVolume(int volume) {
        // A negative index means no selection, so the call is ignored and currentVolume keeps its
        // value.
        if (this.selectedIndex >= 0) {
            setEffectVolume(this.selectedIndex, volume);
            this.currentVolume = volume;
        }
    }

    public final boolean selectEffect(int index) {
        // Reselecting the same index changes nothing. A new index sets needsRefresh, reloads the
        // volume and calls the hook. For example, selectEffect(-1) returns false.
        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            this.needsRefresh = true;
            this.currentVolume = getDefaultVolume();
            onSelectionChanged();
        }
        if (this.selectedIndex < 0) {
            return false;
        }
        return true;
    }

    public final int getAvailableLength(int start) {
        // Converts each effect's destination range to a Range, skipping nulls, and asks RangeUtils
        // for the free length from start, bounded by the storyboard's duration.
        ArrayList<VeRange> ranges = BubbleSourceFactory.getDestRanges(getEffectList());
        ArrayList<Range> rangeList = new ArrayList<>();
        if (ranges != null) {
            for (VeRange item : ranges) {
                if (item != null) {
                    rangeList.add(new Range(item.getmPosition(), item.getmTimeLength()));
                }
            }
        }
        return RangeUtils.getAvailableLen(rangeList, start, getStoryboard().getDuration());
    }

    /** Same as addEffect (the dub panel's name). */
    public final EffectDataModel addAudioEffect(String filePath, int destStart, int destLen, int srcStart, int srcLen, int volume) {
        return addEffect(filePath, destStart, destLen, srcStart, srcLen, volume);
    }

    /** Same as getAvailableLength (the dub panel's name). */
    public final int getAvailableDuration(int start) {
        return getAvailableLength(start);
    }

    public EditorProjectManager getProjectManager() {
        // Returns null when no editor is attached.
        return editor == null ? null : editor.getProjectManager();
    }

    public void prepareSeek() {
        if (playerController != null) {
            playerController.prepareSeek();
        }
    }

    public void finishSeek() {
        if (playerController != null) {
            playerController.finishSeek();
        }
    }

    /** Moves the player to the time, and plays from there when autoPlay. */
    public void seekTo(int time, boolean autoPlay) {
        if (playerController != null) {
            // Without a player controller the seek is skipped, but autoPlay still calls
            // startPlayer.
            playerController.setPlayerPosition(time);
        }
        if (autoPlay) {
            startPlayer();
        }
    }

    public void setPlayRange(int start, int length, boolean autoPlay) {
        if (playerController != null) {
            playerController.setPlayRange(start, length, autoPlay);
        }
    }

    /** Limits playback to start..start+length and puts the player at seekPos. */
    public void setPlayRangeAndSeek(int start, int length, boolean autoPlay, int seekPos) {
        // The range is set without autoplay, so any playback starts only after the seek, from
        // seekPos.
        setPlayRange(start, length, false);
        seekTo(seekPos, autoPlay);
    }

    /** Same as setPlayRangeAndSeek (the music panel's name). */
    public void resetPlayRange(int start, int length, boolean autoPlay, int seekPos) {
        setPlayRangeAndSeek(start, length, autoPlay, seekPos);
    }

    /** Whether the user may play / pause the player (off while a take is recorded). */
    public void setPlayPauseEnabled(boolean enabled) {
        setPlayerEnabled(enabled);
    }

    /** Whether the panel's effects may be edited (off while a take is recorded). */
    public void setEditEnabled(boolean enabled) {
        this.editEnabled = enabled;
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }

    /** false while a new effect is being added (its range is still being chosen). */
    public void setAddingFinished(boolean finished) {
        this.addingFinished = finished;
    }

    public boolean isAddingFinished() {
        return addingFinished;
    }

    /** A position at (or past) the storyboard's end: the player shows the last frame one ms earlier. */
    public boolean needSubtractFrame(int position) {
        // Returns false when there is no storyboard.
        return getStoryboard() != null && position >= getStoryboard().getDuration();
    }

    public final boolean deleteEffectAt(int index) {
        // Unlike deleteSelectedEffect, nothing is removed when there is no player controller, and
        // false is returned.
        if (playerController == null) {
            return false;
        }
        QEffect effect = BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), index);
        playerController.dispatchAction(new DisplayAction().setType(2).setEffect(effect));
        return removeEffect(index);
    }
}
