/*
 * Toggles an animation flag on one effect through the engine as an undoable edit command. The
 * constructor stores a clone of the caller's model, so later writes to the cached flag touch only
 * the command's copy. apply sets the requested value and undo sets its inverse, both through
 * setAnimOn. After either one, buildResult looks up the live effect by group id and index for an
 * effect refresh, and createUpdateOps asks for the cloned model to be reloaded in its group.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

public class AnimOnToggleAction extends EditCommand {
    public boolean animOn;
    private int index;

    /**
     * If cloning throws, the exception is dropped and effectDataModel is not assigned here; apply
     * returns false when that field is null.
     */
    public AnimOnToggleAction(int index, EffectDataModel effectDataModel, boolean animOn) {
        this.index = index;
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable th) {
        }
        this.animOn = animOn;
    }

    private boolean setAnimOn(ModifyContext modifyContext, boolean animOn) {
        // A nonzero engine return counts as failure and leaves the cached model untouched.
        if (EngineHelper.setAnimOn(modifyContext.getStoryboard(), getGroupId(), this.index, animOn) != 0) {
            return false;
        }
        // The cached flag is updated only after the engine returns 0, and only when the model
        // has a scale-rotate state that holds text bubble info.
        if (this.effectDataModel.getScaleRotateViewState() != null) {
            this.effectDataModel.getScaleRotateViewState().mTextBubbleInfo.isAnimOn = animOn;
        }
        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        if (this.effectDataModel == null) {
            return false;
        }
        return setAnimOn(modifyContext, this.animOn);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return setAnimOn(modifyContext, !this.animOn);
    }

    @Override
    protected boolean isNoRefresh() {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        refreshEvent.effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), this.index);
        return refreshEvent;
    }

    @Override
    public int getGroupId() {
        return this.effectDataModel.groupId;
    }

    /**
     * Prefers the cached flag, which starts as the cloned model's value and follows each
     * successful apply or undo; without a scale-rotate state it falls back to the value given to
     * the constructor.
     */
    public boolean isAnimOn() {
        if (this.effectDataModel.getScaleRotateViewState() != null) {
            return this.effectDataModel.getScaleRotateViewState().mTextBubbleInfo.isAnimOn;
        }
        return this.animOn;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        ArrayList events = new ArrayList();
        ArrayList reloadModels = new ArrayList();
        reloadModels.add(this.effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));
        return events;
    }
}
