/*
 * Turns an audio effect's fade-in or fade-out on or off as an undoable edit. Apply and undo both
 * go through applyFade, with enable or its opposite; applyFade writes the flag into the cloned
 * model first, asks the engine to set the fade over the effect's duration, and puts the flag back
 * if the engine returns non-zero. Each change is reported as an UPDATE of the single model and a
 * refresh of all effects.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioFadeCommand extends EditCommand {
    private int index;
    /**
     * Chooses the flag that is changed: true means isFadeIn, false means isFadeOut.
     */
    private boolean fadeIn;
    /**
     * Value applied by doApply; doUndo applies its opposite.
     */
    private boolean enable;

    public AudioFadeCommand(int index, boolean fadeIn, boolean enable, EffectDataModel effectDataModel) {
        this.index = index;
        this.fadeIn = fadeIn;
        this.enable = enable;
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable e) {
        }
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> affectedModels = new ArrayList<>();
        affectedModels.add(effectDataModel);

        ModifyOperation.EffectReloadEvent e = new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), affectedModels);
        events.add(e);
        return events;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ALL;
        return event;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    private boolean applyFade(ModifyContext mc, boolean isFade) {
        // Nothing changes when the model, its destination range or its audio info is missing.
        if (effectDataModel == null || effectDataModel.getDestRange() == null || effectDataModel.mAudioInfo == null) {
            return false;
        }
        // The model flag is set before the engine call, so on failure it must be put back.
        setFadeState(isFade);

        int duration = effectDataModel.getDestRange().getmTimeLength();
        // A negative stored length is replaced by the rest of the storyboard from the range start:
        // a storyboard of 10000 and a position of 4000 give 6000.
        if (duration < 0) {
            duration = mc.getStoryboard().getDuration() - effectDataModel.getDestRange().getmPosition();
        }
        // A range starting past the storyboard's end would give a negative value, so it is clamped
        // to 0.
        if (duration < 0) {
            duration = 0;
        }
        int ret = EngineHelper.setAudioFade(mc.getStoryboard(), index, getGroupId(), fadeIn, isFade, duration);
        if (ret != 0) {
            // Restores the model flag so the model again matches the engine after a failed call.
            setFadeState(!isFade);
            return false;
        }

        return true;
    }

    private void setFadeState(boolean isFade) {
        if (fadeIn) {
            effectDataModel.mAudioInfo.isFadeIn = isFade;
        } else {
            effectDataModel.mAudioInfo.isFadeOut = isFade;
        }
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        return applyFade(mc, !enable);
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        return applyFade(mc, enable);
    }

    @Override
    public boolean isRevocable() { return true; }

    @Override
    public boolean isValid() {
        return false;
    }
}
