/*
 * Replaces the settings of one effect at a known storyboard index, possibly including its effect
 * path, and undoes this by writing back an earlier model. apply and doUndo both pass the engine a
 * flag from hasEffectPathChanged. That flag is computed from the same two models, so it has the
 * same value in both directions. Group-3 effects trigger a full effect refresh, and other effects
 * refresh only the single effect at the index.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

public class EffectPathOperate extends
        EditCommand {
    private EffectDataModel undoModel;
    private int index;

    public EffectPathOperate(int index, EffectDataModel effectDataModel, EffectDataModel undoModel) {
        this.index = index;
        try {
            // Any Throwable from the clone calls is caught, which can leave effectDataModel unset;
            // apply then returns false.
            this.effectDataModel = effectDataModel.clone();
            if (undoModel != null) {
                this.undoModel = undoModel.clone();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * With no earlier model the answer is false. Two null paths or two equal paths give false. One
     * null path, or two different paths, give true.
     */
    private boolean hasEffectPathChanged() {
        if (undoModel == null) {
            return false;
        }
        if (undoModel.getEffectPath() != null) {
            // When the new path is null, equals returns false, so a removed path counts as a
            // change.
            return !undoModel.getEffectPath().equals(effectDataModel.getEffectPath());
        }
        if (effectDataModel.getEffectPath() != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean apply(ModifyContext context) {
        if (effectDataModel == null) {
            return false;
        }
        // The storyboard info and the path-change flag go to the engine along with the model; only
        // a result of 0 counts as success.
        int result = EngineHelper.updateEffect(context.getStoryboard(),
                getGroupId(), index, effectDataModel,
                StoryboardUtils.getStoryboardInfo(context.getStoryboard()),
                hasEffectPathChanged());
        return result == 0;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> models = new ArrayList<>();
        models.add(getEffectDataModel());
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), models));
        return events;
    }

    @Override
    public boolean isRevocable() {
        return undoModel != null;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected boolean doUndo(ModifyContext context) {
        // The same flag as in apply is used, because hasEffectPathChanged compares the same two
        // models.
        int result = EngineHelper.updateEffect(context.getStoryboard(),
                getGroupId(), index, undoModel,
                StoryboardUtils.getStoryboardInfo(context.getStoryboard()),
                hasEffectPathChanged());
        return result == 0;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        // Group 3 gets a full refresh with no single-effect lookup; any other group fetches the
        // effect at the stored index.
        if (effectDataModel.groupId == 3) {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_ALL;
        } else {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
            event.effect = BubbleStateFactory.getEffect(context.getStoryboard(),
                    getGroupId(), index);
        }
        return event;
    }

    @Override
    public EffectDataModel getEffectDataModel() {
        // While the command is applying, callers get the model from before the change.
        if (isApplying()) {
            return undoModel;
        }
        return effectDataModel;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

}
