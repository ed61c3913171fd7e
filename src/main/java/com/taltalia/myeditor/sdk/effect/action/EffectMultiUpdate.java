/*
 * Updates several existing effects by running one EffectOperateRange per non-null model, with no
 * undo entry of its own. Each model is found in the effect model by its own unique id and group
 * id. The command's groupId is used only for the reload event. Models whose range operation
 * succeeds go into succeededModels, which buildModifyEvents copies into a MODIFY_TYPE_UPDATE_MULTI
 * event.
 */
package com.taltalia.myeditor.sdk.effect.action;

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

public class EffectMultiUpdate extends
            EditCommand {
    /**
     * Stays null when the constructor gets a null list, and apply then returns false.
     */
    private List<EffectDataModel> models;
    /**
     * Filled by apply with each model whose range operation returned true.
     */
    private ArrayList<EffectDataModel> succeededModels;
    private int groupId;

    public EffectMultiUpdate(List<EffectDataModel> models, int groupId) {
        succeededModels = new ArrayList<EffectDataModel>();
        if (models != null) {
            this.models = new ArrayList<EffectDataModel>(models);
        }
        this.groupId = groupId;
    }

    @Override
    public boolean apply(ModifyContext context) {
        if (models == null) {
            return false;
        }
        int successCount = 0;
        int totalCount = models.size();
        for (EffectDataModel effectDataModel : models) {
            if (effectDataModel == null) {
                continue;
            }
            // The inner command gets no undo model. Because of that it is not revocable, it skips
            // key-frame pairing, and it never resets the effect model.
            EffectOperateRange op = new EffectOperateRange(
                    context.getEffectModel().findIndex(
                            effectDataModel.getUniqueId(),
                            effectDataModel.groupId), effectDataModel, null);
            if (op.apply(context)) {
                successCount++;
                succeededModels.add(effectDataModel);
            }
        }
        // totalCount includes null entries. So three entries with one null and two successes give
        // 2 != 3, and apply returns false.
        return successCount == totalCount;
    }

    @Override
    public boolean isRevocable() {
        return false;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> models = new ArrayList<>();
        // The event gets its own list, so it does not share succeededModels with this command.
        models.addAll(succeededModels);
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE_MULTI,
        getGroupId(), models));
        return events;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    protected boolean doUndo(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
        return event;
    }

}
