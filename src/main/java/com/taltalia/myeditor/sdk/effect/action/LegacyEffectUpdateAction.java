/*
 * Replaces an effect's engine-side data with a model on apply, and on undo writes a previously
 * held model back at the same index; both go through EngineHelper.updateEffect with the context's
 * storyboard, display size and engine handle. After a change, createUpdateOps reports one update
 * reload event for the effect's group, and buildResult fetches the effect at that group and index
 * for an effect refresh. Undo is offered only when a previous model is held.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

/**
 * The apply, undo operation for effect modify
 */
@Deprecated
public class LegacyEffectUpdateAction extends EditCommand implements com.taltalia.myeditor.sdk.effect.operate.EffectUpdateOperate {
    /**
     * Position of the effect within its group; apply, undo and buildResult all address the effect
     * by this index together with getGroupId().
     */
    private int index;
    // model written back on undo
    private EffectDataModel previousEffectDataModel;

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // With no target model there is nothing to write, so apply fails before touching the
        // engine.
        if (effectDataModel == null) {
            return false;
        }
        int ret = EngineHelper.updateEffect(modifyContext.getStoryboard(), this.effectDataModel, index, modifyContext.getDisplaySize(), StoryboardUtils.getEngineHandle(modifyContext.getStoryboard()));
        // The engine reports success as 0; any other code makes apply fail.
        return ret == 0;
    }

    @Override
    public boolean isUndoable() {
        return previousEffectDataModel != null;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> models = new ArrayList<>();
        // Goes through getEffectDataModel(), so while isApplying() is true the event carries the
        // previous model instead of the new one.
        models.add(getEffectDataModel());
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE,
                getGroupId(), models));
        return events;
    }

    @Override
    protected boolean isNoRefresh() {
        return false;
    }

    @Override
    protected boolean isRefreshNeeded() {
        return true;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        int ret = EngineHelper.updateEffect(modifyContext.getStoryboard(), previousEffectDataModel, index, modifyContext.getDisplaySize(), StoryboardUtils.getEngineHandle(modifyContext.getStoryboard()));
        return ret == 0;
    }

    @Override
    public EffectDataModel getEffectDataModel() {
        // During apply this returns the pre-change model; at other times it returns the target
        // model.
        if (isApplying()) {
            return previousEffectDataModel;
        }
        return this.effectDataModel;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), index);
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;
        return event;
    }

    @Override
    public int getGroupId() {
        // Reads the group from the target model, so effectDataModel must be set even when only
        // undoing.
        return effectDataModel.groupId;
    }
}
