/*
 * Sets a fixed duration on non-video clips, either the clip at one index or every clip when
 * allClips is set, and mirrors that duration into cloned clip models. The constructor clones the
 * supplied model list, so trimming writes to those copies rather than to the caller's list. apply
 * hands off to applyTo, which trims clips and then rebuilds theme transitions, merging their
 * change map into this operation. When the trim flag is set, applyTo finally runs a
 * ClipTrimEffectAdjuster and collects its related and modified effects.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.sdk.clipeffect.ClipTrimEffectAdjuster;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Sets the duration of non-video clips and refreshes theme transitions.
 */
public class ClipDurationOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipPicTrimOperate {
    /**
     * When true, applyTo builds a ClipTrimEffectAdjuster, runs it after all clips are trimmed, and
     * lets its result decide apply's return value.
     */
    private boolean withTrimTask = false;
    private int duration;
    private int curTime;
    /**
     * Cloned copy of the constructor's list, indexed like the storyboard clips; it stays null if
     * the list was null or cloning threw.
     */
    private List<ClipModelV2> clipModels;
    private int index;
    private boolean allClips = false;

    public ClipDurationOp(int index, List<ClipModelV2> list, int newDuration, boolean allClips, int curTime, boolean trim) {
        this.index = index;
        this.duration = newDuration;
        this.allClips = allClips;
        this.curTime = curTime;
        this.withTrimTask = trim;
        if (list != null) {
            try {
                this.clipModels = com.taltalia.mobile.engine.model.ClipModelV2.cloneClipModelLists(list);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Reads the engine clip and the model at the same index and acts only when both exist and the
     * model is not a video. For example, a duration of 3000 on an image clip sets the engine
     * duration and trim length to 3000, then stores the clip's real duration as source length.
     * Video clips are left untouched.
     */
    private void trimClip(int index, QStoryboard storyboard) {
        QClip qClip = ClipUtils.getClip(storyboard, index);
        // The index must be inside clipModels, because List.get throws for an index outside the
        // list.
        ClipModelV2 clipModel = clipModels.get(index);
        if (qClip != null && clipModel != null && !clipModel.isVideo()) {
            ClipUtils.setClipDuration(qClip, duration);
            clipModel.setClipTrimLength(duration);
            clipModel.setSrcLength(qClip.getRealVideoDuration());
        }
    }

    private boolean applyTo(com.taltalia.mobile.engine.modify.ModifyContext context) {
        // The adjuster is constructed before any clip changes, while the storyboard still holds
        // the old durations.
        ClipTrimEffectAdjuster trimTask = null;
        if (withTrimTask) {
            trimTask = new ClipTrimEffectAdjuster(context, index, clipModels, duration, allClips);
        }

        boolean result = true;

        QStoryboard storyboard = context.getStoryboard();

        // In all-clips mode, null models and end-film clips are skipped here, and trimClip also
        // skips video clips.
        if (allClips) {
            for (int i = 0, len = clipModels.size(); i < len; i++) {
                ClipModelV2 clipModel = clipModels.get(i);
                if (clipModel == null || clipModel.isEndClipFilm()) {
                    continue;
                }
                trimClip(i, storyboard);
            }
        } else {
            trimClip(index, storyboard);
        }

        // Transitions are rebuilt only after every duration has been set, and their change map is
        // merged into this operation's.
        ThemeCrossOperate themeOp = new ThemeCrossOperate();
        themeOp.apply(context);
        changeMap.putAll(themeOp.getChangeMap());

        // Trimming never changes result, so only the trim task can make apply return false.
        if (trimTask != null) {
            result &= trimTask.apply(context);
            relatedEffects.addAll(trimTask.getRelatedEffects());
            modifiedEffects.addAll(trimTask.getModifiedEffects());
        }
        return result;
    }

    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        boolean result = true;
        result &= applyTo(context);
        return result;
    }

    @Override
    public int getTypeCode() {
        return 12;
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
        return false;
    }

    /**
     * Requests a clip reload with no specific clips, plus an effect reload, because durations and
     * dependent effects both changed.
     */
    @Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent());
        return list;
    }

    @Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
        return event;
    }

    public boolean isAllClips() {
        return allClips;
    }

    public int getIndex() {
        return index;
    }

    public List<ClipModelV2> getClipModelList() {
        return clipModels;
    }

    public int getDuration() {
        return duration;
    }
}
