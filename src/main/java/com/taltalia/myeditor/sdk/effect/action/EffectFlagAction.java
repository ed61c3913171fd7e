/*
 * Sets an enable flag on one effect through the engine as a one-way edit command. Unlike the other
 * commands, it keeps the caller's model rather than a clone, cannot be undone and returns null
 * from createUpdateOps. buildResult still reports the live effect for refresh.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.List;

public class EffectFlagAction extends EditCommand {
    private boolean enabledFlag;
    private int index;

    /**
     * The model is stored by reference, so it is shared with the caller; only its group id is read
     * here.
     */
    public EffectFlagAction(int index, EffectDataModel effectDataModel, boolean enabledFlag) {
        this.index = index;
        this.effectDataModel = effectDataModel;
        this.enabledFlag = enabledFlag;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // Success means an engine return of 0, and nothing in the model records the new flag.
        return EngineHelper.setEffectFlag(modifyContext.getStoryboard(), getGroupId(), this.index, this.enabledFlag) == 0;
    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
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

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        return null;
    }
}
