/*
 * Adds a batch of effects to the storyboard as one command in group 3. The constructor gives each
 * non-null model a unique id. apply then can first run a group operation over the existing group-3
 * effects. Next it moves every current effect up one layer through EffectMultiUpdate when one of
 * them sits on the first layer. Finally it writes each new effect whose destination range fits
 * inside the storyboard. The models written without error go into succeededModels, which
 * buildModifyEvents sends in a reload event.
 */
package com.taltalia.myeditor.sdk.effect.action;

import android.util.Log;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.helper.utils.EffectIdUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

public class EffectBatchAdd extends
            EditCommand {
    /**
     * A shallow copy of the caller's list; null entries are kept here and skipped by apply.
     */
    private List<EffectDataModel> models;
    /**
     * Cleared at the start of every apply, so a repeated apply reports only its own writes.
     */
    private ArrayList<EffectDataModel> succeededModels;
    /**
     * When true, apply first runs applyToGroupThree and stops on its failure, and at the end
     * reports success even if no model was written.
     */
    private boolean requireAll = false;

    public EffectBatchAdd(List<EffectDataModel> models, boolean requireAll) {
        succeededModels = new ArrayList<EffectDataModel>();
        List<String> effectIds = new ArrayList<>();
        for (EffectDataModel info : models) {
            if (info == null) {
                continue;
            }
            // Each new id is generated from the ids already handed out in this batch. The caller's
            // model objects are changed in place, so they keep the ids afterwards. A null list
            // throws at the loop above.
            info.setUniqueId(EffectIdUtils.generateUniqueId(effectIds));
            effectIds.add(info.getUniqueId());
        }
        this.models = new ArrayList<EffectDataModel>(models);
        this.requireAll = requireAll;
    }

    // Moves every effect up one layer when any of them sits on the first layer
    private boolean shiftLayersAndApply(List<EffectDataModel> models, ModifyContext context) {
        boolean firstLayerItemExist = false;
        for (EffectDataModel model : models) {
            // Only an offset from LAYER_ID_INIT strictly between 0 and 1 counts; an offset of
            // exactly 0 or exactly 1 does not.
            if (model != null && model.effectLayerId - EffectRangeUtils.LAYER_ID_INIT < 1 &&
                    (model.effectLayerId - EffectRangeUtils.LAYER_ID_INIT > 0)) {
                firstLayerItemExist = true;
                break;
            }
        }
        if (firstLayerItemExist) {
            for (EffectDataModel model : models) {
                if (model == null) {
                    continue;
                }
                // Every non-null model is shifted by the same step, not just the one on the first
                // layer, so the layers keep their relative order.
                model.effectLayerId += 1;
            }
            // True only if EffectMultiUpdate applied every entry of the list; a false result makes
            // apply stop before any new effect is written.
            return new EffectMultiUpdate(models, getGroupId()).apply(context);
        }
        return true;
    }

    public boolean applyToGroupThree(ModifyContext context) {
        // The model is reset before the group-3 effects are read from it.
        context.getEffectModel().reset();
        return new EffectGroupOperate(context.getEffectModel().getEffectsOfGroup(3), 3).apply(context);
    }

    @Override
    public boolean apply(ModifyContext context) {
        succeededModels.clear();
        if (requireAll) {
            if (!applyToGroupThree(context)) {
                return false;
            }
        }
        context.getEffectModel().reset();
        // Runs whether or not requireAll is set, over all effects held by the model rather than
        // the new batch.
        if (!shiftLayersAndApply(context.getEffectModel().getEffects(), context)) {
            return false;
        }
        int successCount = 0;
        for (EffectDataModel effectDataModel : models) {
            if (effectDataModel == null) {
                continue;
            }
            // An effect must end within the storyboard. With position 8000, length 3000 and
            // duration 10000, the end is 11000 > 10000, so it is skipped. An end exactly equal to
            // the duration is kept.
            if (effectDataModel.getDestRange() == null
                    || effectDataModel.getDestRange().getmPosition()
                    + effectDataModel.getDestRange().getmTimeLength() > context
                    .getStoryboard().getDuration()) {
                continue;
            }
            Log.d("fuck", "datamodel:" + effectDataModel.toString());
            int result = EngineHelper.updateEffect(context.getStoryboard(),
                    effectDataModel, context.getDisplaySize(),
                    StoryboardUtils.getStoryboardInfo(context.getStoryboard()));
            // A nonzero engine result only skips this model; the loop goes on with the rest.
            if (result == 0) {
                successCount++;
                succeededModels.add(effectDataModel);
            }
        }
        // With requireAll false, one written model is enough: 5 models with 1 success gives true,
        // and 0 successes gives false.
        return requireAll || successCount > 0;
    }

    @Override
    public boolean isRevocable() {
        return true;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_NEED_RELOAD,
                getGroupId(), succeededModels));
        return events;
    }

    @Override
    protected boolean usesStoryboard() {
        return super.usesStoryboard();
    }

    @Override
    public int getGroupId() {
        // Fixed at 3; this is also the group id passed to EffectMultiUpdate for the layer shift.
        return 3;
    }

    @Override
    protected boolean doUndo(ModifyContext context) {
        return true;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_ALL;
        return event;
    }
}
