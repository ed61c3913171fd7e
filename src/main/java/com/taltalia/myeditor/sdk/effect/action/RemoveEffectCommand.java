/*
 * Removes one effect at a given slot of its group as an undoable edit, and can also be run through
 * execute. doApply deletes the slot; doUndo inserts the cloned model again, which lands last in
 * the group, and moves it back to the original slot. affectedModels holds the model only after a
 * successful engine call. The events follow AddEffectCommand in reverse: a DEL that becomes an ADD
 * with the index when isApplying() is true, and a refresh of all effects or of the one at index.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoveEffectCommand extends EditCommand implements com.taltalia.myeditor.sdk.effect.operate.EffectDeleteOperate {

    /**
     * Cleared at each apply and undo and filled only when the engine returns 0, so a failed call
     * reports an empty list.
     */
    private ArrayList<EffectDataModel> affectedModels = new ArrayList<>();
    private boolean revocable = true;

    /**
     * Group captured from the caller's model before cloning, so getGroupId still has a value when
     * effectDataModel is null.
     */
    private int savedGroupId;
    private int index;

    public RemoveEffectCommand(int index, EffectDataModel effectDataModel) {
        this.index = index;
        if (effectDataModel != null) {
            this.savedGroupId = effectDataModel.groupId;
        }
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable e) {
        }
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        // When not applying, all effects are refreshed; otherwise the refresh names the effect now
        // at index.
        if (!isApplying()) {
            event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ALL;
        } else {
            event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ADD;
            event.effect = BubbleStateFactory.getEffect(mc.getStoryboard(), getGroupId(), index);
        }
        return event;
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        affectedModels.clear();
        // The engine appends the inserted effect to its group, so the move below returns it to its
        // slot.
        int ret = EngineHelper.insertEffect(
                mc.getStoryboard(), effectDataModel,
                mc.getDisplaySize(),
                StoryboardUtils.getTimeline(mc.getStoryboard()));
        //将元素move回原来位置上
        int n = BubbleStateFactory.getEffectCount(mc.getStoryboard(), getGroupId()) - 1;
        if (n != index) {
            EngineHelper.moveEffect(mc.getStoryboard(), getGroupId(), n, index);
        }

        if (ret == 0) {
            affectedModels.add(effectDataModel);
        }
        return (ret == 0);
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        if (effectDataModel == null) {
            return false;
        }

        affectedModels.clear();
        // Removes by slot, not by id, so the effect must still be at index.
        int ret = EngineHelper.removeEffect(mc.getStoryboard(), getGroupId(), index);
        if (ret == 0) {
            affectedModels.add(effectDataModel);
        }
        return (ret == 0);
    }

    /**
     * Runs the removal directly, as a step of a clip operation (no undo entry).
     */
    public boolean execute(ModifyContext mc) {
        // Goes through the base-class apply rather than calling doApply directly, so whatever
        // apply adds around doApply also runs here.
        return apply(mc);
    }

    @Override
    public boolean isRevocable() {
        return revocable;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        ModifyOperation.EffectReloadEvent e = new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_DEL, getGroupId(), affectedModels);

        // When applying, the event is reported as an ADD at index.
        if (isApplying()) {
            e.type = ModifyOperation.ModifyType.MODIFY_TYPE_ADD;
            e.index = index;
        }
        events.add(e);
        return events;
    }

    @Override
    public int getGroupId() {
        if (effectDataModel != null) {
            return effectDataModel.groupId;
        }
        return savedGroupId;
    }

    public void setRevocable(boolean revocable) {
        this.revocable = revocable;
    }

}
