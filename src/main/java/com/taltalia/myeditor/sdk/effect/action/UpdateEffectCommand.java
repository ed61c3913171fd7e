/*
 * Replaces an effect's data at a slot with a new model as an undoable edit, and keeps a clone of
 * the prior model for undo. Apply and undo both go through applyModel, which pushes a model to the
 * engine; when that model has exactly one key-frame range, it reads the position back from the
 * engine, keeps the model's flip flags, saves it into the model and applies it again through an
 * EffectPosAction. The public mReset flag is passed to the engine update, and it also turns off
 * the modify and refresh events and undo. The two key-frame helpers compare range counts of the
 * new and the original model.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.List;

public class UpdateEffectCommand extends EditCommand implements com.taltalia.myeditor.sdk.effect.operate.EffectKeyFrameOperate {
    private int mIndex;

    /**
     * Clone of the model before the edit; it stays null when none is given, and isRevocable is
     * then false.
     */
    private EffectDataModel originalModel;

    /**
     * Set by callers after construction; when true, buildModifyEvents and buildRefreshEvent return
     * null and isRevocable returns false.
     */
    public boolean mReset;

    public UpdateEffectCommand(int index, EffectDataModel to, EffectDataModel originalModel) {
        mIndex = index;
        try {
            // Both clones share one try, so if cloning the new model throws, originalModel is not
            // cloned either.
            this.effectDataModel = to.clone();
            if (null != originalModel) {
                this.originalModel = originalModel.clone();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> buildModifyEvents() {
        if (mReset) {
            return null;
        }

        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> affectedModels = new ArrayList<>();
        // Goes through getEffectDataModel, so while isApplying() is true the event carries the
        // original model.
        affectedModels.add(getEffectDataModel());
        ModifyOperation.EffectReloadEvent event = new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), affectedModels);
        events.add(event);
        return events;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildRefreshEvent(ModifyContext mc) {
        if (mReset) {
            return null;
        }

        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = BubbleStateFactory.getEffect(mc.getStoryboard(), getGroupId(), mIndex);
        return event;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    private boolean applyModel(ModifyContext mc, EffectDataModel dataModel) {
        int groupId = getGroupId();
        // The result depends only on this update; the position sync below does not change the
        // return value.
        int ret = EngineHelper.updateEffect(mc.getStoryboard(), groupId, mIndex, dataModel, mReset);
        if (null != dataModel.getKeyFrameRanges() && dataModel.getKeyFrameRanges().size() == 1) {
            // The sync runs only for models with exactly one key-frame range; for none or several,
            // only the engine update is made.
            EffectPosInfo engineInfo = EngineHelper.getEffectPosInfo(mc.getStoryboard(), groupId, mIndex, 0);
            if (null != engineInfo) {
                // The flip flags are copied onto the engine info first, so save takes the engine's
                // position but keeps the model's flips.
                engineInfo.isHorFlip = dataModel.getScaleRotateViewState().mEffectPosInfo.isHorFlip;
                engineInfo.isVerFlip = dataModel.getScaleRotateViewState().mEffectPosInfo.isVerFlip;
                dataModel.getScaleRotateViewState().mEffectPosInfo.save(engineInfo);
                // The same position info is passed as both of its last two arguments.
                EffectPosAction effectPosAction = new EffectPosAction(mIndex, dataModel, dataModel.getScaleRotateViewState().mEffectPosInfo,
                        dataModel.getScaleRotateViewState().mEffectPosInfo);
                effectPosAction.doApply(mc);
            }
        }
        return ret == 0;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected boolean doUndo(ModifyContext mc) {
        // isRevocable is false when originalModel is null.
        return applyModel(mc, originalModel);
    }

    @Override
    public boolean doApply(ModifyContext mc) {
        return applyModel(mc, effectDataModel);
    }

    @Override
    public boolean isRevocable() {
        return !mReset && null != originalModel;
    }

    //当前数据的keyframe数量多于原始数据
    public boolean hasMoreKeyFrames() {
        // Example: 3 ranges in the new model and 2 in the original give true; if either model or
        // list is null the result is false.
        return null != this.effectDataModel && null != this.effectDataModel.getKeyFrameRanges()
            && null != originalModel && null != originalModel.getKeyFrameRanges()
                && this.effectDataModel.getKeyFrameRanges().size() > originalModel.getKeyFrameRanges().size();
    }

    //当前数据的keyframe数量少于原始数据
    public boolean hasFewerKeyFrames() {
        // Example: 1 range in the new model and 2 in the original give true; if either model or
        // list is null the result is false.
        return null != this.effectDataModel && null != this.effectDataModel.getKeyFrameRanges()
                && null != originalModel && null != originalModel.getKeyFrameRanges()
                && this.effectDataModel.getKeyFrameRanges().size() < originalModel.getKeyFrameRanges().size();
    }

    @Override
    public EffectDataModel getEffectDataModel() {
        // While isApplying() is true, the original model is returned instead of the new one.
        if (isApplying()) {
            return originalModel;
        }
        return effectDataModel;
    }
}
