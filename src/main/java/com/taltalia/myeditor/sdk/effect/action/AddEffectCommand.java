/*
 * Inserts one effect into the storyboard as an undoable edit and then moves it to a requested slot
 * within its group. The constructor stamps a fresh unique id on the caller's model, keeps a clone,
 * and copies that id and the group into the clone's position info. doApply may first fit the clone
 * into a layer map for some groups, asks the engine to insert it, and moves it from the group's
 * last slot to index; doUndo removes whatever sits at index. affectedModels holds the model only
 * after a successful engine call, and the two build methods report an add or a delete depending on
 * isApplying().
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.IdGenerator;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.util.EngineBehaviorLog;

import java.util.ArrayList;
import java.util.List;

public class AddEffectCommand extends EditCommand {
    /**
     * Target slot within the group: doApply moves the new effect here, and doUndo removes at this
     * same slot.
     */
    private int index;
    /**
     * Only read for group 11 in doApply: when false, that group is also fitted into a copy of the
     * base layer map before insertion.
     */
    private boolean fixedIndex;
    private boolean shiftOthers;

    /**
     * Models reported in the modify event. It is cleared at the start of each apply and undo and
     * refilled only when the engine returns 0, so a failed call reports an empty list. The
     * constructor seeds it with the clone so the model is listed before any apply.
     */
    private ArrayList<EffectDataModel> affectedModels = new ArrayList<>();
    private boolean revocable = true;

    /**
     * Same as the full constructor with fixedIndex and shiftOthers both true.
     */
    public AddEffectCommand(int index, EffectDataModel effectDataModel) {
        this(index, true, true, effectDataModel);
    }

    public AddEffectCommand(int index, boolean fixedIndex, boolean shiftOthers, EffectDataModel effectDataModel) {
        this.index = index;
        this.fixedIndex = fixedIndex;
        this.shiftOthers = shiftOthers;

        // The id is set on the caller's model before cloning, so the caller's object and the
        // stored clone carry the same new id.
        effectDataModel.setUniqueId(IdGenerator.generateUniqueId());

        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable e) {
        }

        // Runs after the clone so that the stored copy's position info gets the new id and group.
        syncEffectPosInfo();
        affectedModels.add(this.effectDataModel);
    }

    //将EffectPosInfo的engineId与groupId同步为当前数据
    private void syncEffectPosInfo() {
        if (effectDataModel != null && effectDataModel.getScaleRotateViewState() != null &&
                effectDataModel.getScaleRotateViewState().mEffectPosInfo != null) {
            effectDataModel.getScaleRotateViewState().mEffectPosInfo.engineId = effectDataModel.getUniqueId();
            effectDataModel.getScaleRotateViewState().mEffectPosInfo.groupId = effectDataModel.groupId;
        }
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    public boolean canRun() {
        return false;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        // Starts as an ADD event that carries the target index.
        ModifyOperation.EffectReloadEvent e = new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_ADD, getGroupId(), affectedModels);
        e.index = index;

        if (isApplying()){
            e.type = ModifyOperation.ModifyType.MODIFY_TYPE_DEL;
        }

        events.add(e);
        return events;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        // When not applying, the refresh names only the effect now at index; otherwise every
        // effect is refreshed.
        if (!isApplying()) {
            event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ADD;
            event.effect = BubbleStateFactory.getEffect(mc.getStoryboard(), getGroupId(), index);
        } else {
            event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_ALL;
        }
        return event;
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        affectedModels.clear();
        // Removes by the stored slot, so it relies on the effect still sitting at index where
        // doApply moved it.
        int ret = EngineHelper.removeEffect(mc.getStoryboard(), effectDataModel.groupId, index);
        if (ret == 0) {
            affectedModels.add(effectDataModel);
        }

        return (ret == 0);
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        affectedModels.clear();
        if (effectDataModel == null) {
            return false;
        }

        //自动补上堆叠的数据
        int effectGroupId = getGroupId();
        // Groups 3, 8, 20, 6 and 40 are placed into the context's effect layer map itself, while
        // groups 1, 4 and group 11 without a fixed index are placed into a copy from cloneMap of
        // the base layer map, each with its own initial layer id.
        if (effectGroupId == 3 || effectGroupId == 8 || effectGroupId == 20
                || effectGroupId == 6 || effectGroupId == 40) {
            EffectRangeUtils.insertEffectDataModel(mc.getStoryboard().getDuration(),
                    this.effectDataModel,
                    mc.getEffectModel().getEffectLayerMap(),
                    EffectRangeUtils.getLayerIdInit(false));
        } else if (effectGroupId == 1 || effectGroupId == 4 || (effectGroupId == 11 && !fixedIndex)) {
            EffectRangeUtils.insertEffectDataModel(mc.getStoryboard().getDuration(),
                    this.effectDataModel,
                    EffectRangeUtils.cloneMap(mc.getEffectModel().getBaseLayerMap()),
                    EffectRangeUtils.getLayerIdInit(true));
        }

        // The move below assumes the engine puts the new effect last in its group.
        int ret = EngineHelper.insertEffect(
                mc.getStoryboard(), effectDataModel,
                mc.getDisplaySize(),
                StoryboardUtils.getTimeline(mc.getStoryboard()));

        try {
            //将元素move到期望的位置上
            int n = BubbleStateFactory.getEffectCount(mc.getStoryboard(), getGroupId()) - 1;
            if (ret == 0 && n != index) {
                EngineHelper.moveEffect(mc.getStoryboard(), getGroupId(), n, index);
            }
        } catch (Throwable t) {
        }

        if (ret == 0) {
            affectedModels.add(effectDataModel);
        }

        // Failed inserts of group 3 are reported with the engine's return code.
        if (effectGroupId == 3 && ret != 0) {
            EngineBehaviorLog.reportSubtitleAddError(ret);
        }

        return (ret == 0);
    }

    @Override
    public boolean isRevocable() {
        // True unless setRevocable changed it.
        return revocable;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    public boolean getShiftOthers() {
        return shiftOthers;
    }

    public boolean getFixedIndex() {
        return fixedIndex;
    }

    public void setRevocable(boolean revocable) {
        this.revocable = revocable;
    }
}
