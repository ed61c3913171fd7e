/*
 * Flips the animation state of one clip through the storyboard, using the background parameter
 * data of a clip model cloned at construction. apply and undo run the same toggle: the state from
 * ClipUtils.toggleAnimation is inverted and written back with setAnimationParams. getAnimEnable
 * and isOn return the value from the latest call. The events ask for a full clip reload and an
 * effect reload instead of naming changed clips.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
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
 * Operation that toggles the animation of the specified clip.
 */
public class ToggleAnimation extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipPicAnimOperate {

    private int index;
    /**
     * Animation flag computed by the latest apply or undo; false before either runs.
     */
    private boolean isAnimEnable;
    /**
     * Cloned once in the constructor; its parameter data is reused by every toggle.
     */
    private ClipModelV2 clipBackup;

    /**
     * Constructs a ToggleAnimation operation.
     *
     * @param index The clip index
     */
    public ToggleAnimation(int index, ClipModelV2 clip) {
        this.index = index;
        try {
            this.clipBackup = clip.clone();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The value from toggleAnimation is inverted before it is stored and written: if it returns
     * true, false is sent to setAnimationParams and kept in isAnimEnable. The result is true only
     * when setAnimationParams returns 0.
     */
    private boolean applyAnimToggle(ModifyContext modifyContext) {
        EffectPropData[] data = clipBackup.getClipBgParamData();
        isAnimEnable = ClipUtils.toggleAnimation(modifyContext.getStoryboard(), index, data);
        isAnimEnable = !isAnimEnable;
        int ret = ClipUtils.setAnimationParams(modifyContext.getStoryboard(), index, data, isAnimEnable);
        return ret == 0;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        return applyAnimToggle(modifyContext);
    }

    @Override
    public int getOperationType() {
        return 9;
    }

    @Override
    public boolean needsRefresh() {
        return true;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        // No clips are named, so listeners must reload all clips and effects.
        ModifyEventWithClips event = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null);
        events.add(event);
        EffectReloadEvent effectEvt = new EffectReloadEvent();
        events.add(effectEvt);
        return events;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        // Undo runs the same toggle as apply.
        return applyAnimToggle(modifyContext);
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext modifyContext) {
        RefreshEvent refreshEvent = new RefreshEvent();
        // Always a full refresh of effects and clips.
        refreshEvent.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        return refreshEvent;
    }

    public boolean getAnimEnable() {
        return isAnimEnable;
    }

    /** The clip board's name for getAnimEnable: whether the picture animation is now on. */
    public boolean isOn() {
        return getAnimEnable();
    }
}
