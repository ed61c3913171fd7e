/*
 * Sets the opacity of one effect as an undoable edit. Apply and undo both go through applyAlpha
 * with the stored apply or undo value; applyAlpha asks the engine to set the alpha at index and
 * writes the value into the cloned model only when the engine returns 0. The command reports an
 * UPDATE of that model and a refresh of just the effect at index.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.List;

public class SetAlphaCommand extends EditCommand {
    private int index;
    /**
     * Opacity set by doApply.
     */
    private float alphaOnApply;
    /**
     * Opacity restored by doUndo; a negative value makes isRevocable false, for example -1.
     */
    private float alphaOnUndo;

    public SetAlphaCommand(int index, EffectDataModel effectDataModel, float alphaOnApply, float alphaOnUndo) {
        this.index = index;
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable e) {
        }

        this.alphaOnApply = alphaOnApply;
        this.alphaOnUndo = alphaOnUndo;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> affectedModels = new ArrayList<>();
        affectedModels.add(effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), affectedModels));
        return events;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        // Only the effect at index is refreshed, not the whole group.
        event.effect = BubbleStateFactory.getEffect(mc.getStoryboard(), getGroupId(), index);
        return event;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    private boolean applyAlpha(ModifyContext mc, float alpha) {
        if (effectDataModel == null) {
            return false;
        }
        // The engine call comes first so that a failure leaves the model's alpha unchanged.
        int ret = EngineHelper.setEffectAlpha(mc.getStoryboard(), getGroupId(), index, alpha);
        if (ret == 0) {
            effectDataModel.alpha = alpha;
            return true;
        }
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        return applyAlpha(mc, alphaOnUndo);
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        return applyAlpha(mc, alphaOnApply);
    }

    @Override
    public boolean isRevocable() {
        // For example, 0.0 still allows undo, while -0.5 does not.
        return alphaOnUndo >= 0.0f;
    }
}
