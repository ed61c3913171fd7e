/*
 * Re-runs the path operation and engine refresh for a list of effects, skipping any that have
 * key-frame ranges. For each remaining non-null model it finds the current index from the unique
 * id and group, applies an EffectPathOperate, and then asks the engine to refresh that effect with
 * the current display size and timeline. The events ask for a NEED_RELOAD of group 3 and a refresh
 * of all effects, and undo reverts nothing.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ReloadEffectsCommand extends EditCommand {
    /**
     * A copy of the caller's list, so later additions or removals there do not change it; the
     * models themselves are shared.
     */
    private List<EffectDataModel> sourceModels;

    public ReloadEffectsCommand(List<EffectDataModel> effectDataModels) {
        this.sourceModels = new ArrayList<>(effectDataModels);
    }

    @Override
    protected boolean usesStoryboard() {
        return true;
    }

    @Override
    public int getGroupId() {
        // The group is fixed at 3 whatever the models' own groups are, so the reload event always
        // names group 3.
        return 3;
    }

    @Override
    public boolean isRevocable() {
        return true;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, getGroupId(), null));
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
        // Nothing is reverted; undo just reports success.
        return true;
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        if (this.sourceModels == null) {
            return false;
        }

        for (EffectDataModel dataModel : this.sourceModels) {
            if (dataModel == null) {
                continue;
            }

            //仅处理没有关键帧范围的元素
            if (null == dataModel.keyFrameRanges || dataModel.keyFrameRanges.size() <= 0) {
                // The index is resolved when the command runs, from the model's id and group, so a
                // slot that changed since construction is still found.
                int index = mc.getEffectModel().findIndex(dataModel.getUniqueId(), dataModel.groupId);

                // The path operation runs before the engine refresh, so the refresh gets the model
                // as the path operation left it.
                EffectPathOperate effectPathOperate = new EffectPathOperate(index, dataModel, null);
                effectPathOperate.doApply(mc);

                EngineHelper.refreshEffect(
                        mc.getStoryboard(), dataModel, index,
                        mc.getDisplaySize(),
                        StoryboardUtils.getTimeline(mc.getStoryboard()));
            }
        }
        // Returns true whatever the individual calls did, and also when every model was skipped.
        return true;
    }
}
