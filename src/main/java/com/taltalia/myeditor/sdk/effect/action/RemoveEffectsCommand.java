/*
 * Removes a batch of effects from one group in a single step. doApply walks the list from last to
 * first, finds each model's current slot by unique id and group, removes it in the engine, and
 * keeps the removed models in affectedModels. These are reported as DEL_MULTI, or as ADD_MULTI
 * when isApplying() is true, with a refresh of all effects. doApply returns true whatever the
 * single removals did, and doUndo restores nothing and returns false.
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

public class RemoveEffectsCommand extends EditCommand {
    /**
     * A copy of the caller's list; the models themselves are shared.
     */
    private List<EffectDataModel> sourceModels;
    /**
     * The group named by the caller; it is used for the event and for each engine removal, while
     * each slot lookup uses the model's own groupId.
     */
    private int groupId;
    private ArrayList<EffectDataModel> affectedModels = new ArrayList<>();

    public RemoveEffectsCommand(List<EffectDataModel> effectDataModels, int groupId) {
        this.sourceModels = new ArrayList<>(effectDataModels);
        this.groupId = groupId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public boolean isRevocable() {
        return true;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        ModifyOperation.EffectReloadEvent event = new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_DEL_MULTI, getGroupId(), affectedModels);
        if (isApplying()) {
            event.type = ModifyOperation.ModifyType.MODIFY_TYPE_ADD_MULTI;
        }
        events.add(event);
        return events;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ALL;
        return event;
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        return false;
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        this.affectedModels.clear();
        // Each slot is looked up just before its removal, so slots that shifted after earlier
        // removals are still found.
        for (int i = this.sourceModels.size() - 1; i >= 0; --i) {
            EffectDataModel dataModel = sourceModels.get(i);
            if (dataModel == null) {
                continue;
            }
            int index = mc.getEffectModel().findIndex(dataModel.getUniqueId(), dataModel.groupId);
            int ret = EngineHelper.removeEffect(mc.getStoryboard(), getGroupId(), index);
            if (ret == 0) {
                // Only models that the engine removed with result 0 are listed in the event.
                this.affectedModels.add(dataModel);
            }
        }
        return true;
    }

}
