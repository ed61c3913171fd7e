/*
 * Changes the placement of one effect as an edit command. It writes a position record to the
 * engine and then mirrors it into the model's scale/rotate view state. Apply writes the first
 * position given and undo writes the second, both through applyPosInfo, which subclasses override.
 * Whether a second position was given decides undoability, and that in turn picks the flag passed
 * to the engine and the kind of refresh requested.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

/**
 * 修改特效位置
 *
 */
public class EffectPosAction extends com.taltalia.myeditor.sdk.effect.operate.EffectPosOperate
{

    /**
     * Index of the effect inside its group. It is protected so subclasses pass it to the engine
     * too.
     */
    protected int index = 0;

    private EffectPosInfo posInfo;

    /**
     * Position written by undo. When it is null, the command is not undoable.
     */
    private EffectPosInfo newPosInfo;

    private boolean skipped = false;

    public EffectPosAction(int index, EffectDataModel model, EffectPosInfo posInfo, EffectPosInfo newPosInfo)
    {
        this.index = index;
        // Any failure while cloning is swallowed, so effectDataModel or the positions can be left
        // unassigned. The null check on the model in applyPosInfo covers that case.
        try
        {
            this.effectDataModel = model.clone();
            this.posInfo = (EffectPosInfo) posInfo.clone();
            if (newPosInfo != null)
            {
                this.newPosInfo = (EffectPosInfo) newPosInfo.clone();
            }
        }
        catch (Throwable e)
        {
            // do nothing int this code block
        }
    }

    @Override
    public boolean apply(ModifyContext context)
    {
        return applyPosInfo(context, this.posInfo);
    }

    /** applyPositon */
    protected boolean applyPosInfo(ModifyContext context, EffectPosInfo posInfo)
    {

        if (effectDataModel == null)
        {
            return false;
        }

        // The engine flag is the inverse of undoability. An action built without a second position
        // passes true, and an undoable one passes false.
        boolean setAnimPos = this.isUndoable();

        int retCode = EngineHelper.setEffectPosInfo(context.getStoryboard(), this.getGroupId(), this.index, posInfo,
                !setAnimPos, this.effectDataModel, StoryboardUtils.getStoryboardSize(context.getStoryboard()));

        if (retCode == 0)
        {

            // The position is saved into the view state only after the engine returns 0, so the
            // view state does not pick up a position the engine rejected.
            if (effectDataModel.getScaleRotateViewState() != null)
            {
                effectDataModel.getScaleRotateViewState().mEffectPosInfo.save(posInfo);
            }

            return true;

        }
        else
        {
            return false;
        }

    }

    @Override
    public boolean isUndoable()
    {
        return newPosInfo != null;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents()
    {
        List<ModifyEvent> events = new ArrayList<ModifyEvent>();
        List<EffectDataModel> reloadDataModels = new ArrayList<EffectDataModel>();

        reloadDataModels.add(this.effectDataModel);

        // update reload event
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadDataModels));

        return events;

    }

    @Override
    protected boolean usesStoryboard()
    {
        return false;
    }

    @Override
    protected boolean isDeferrable()
    {
        return true;
    }

    @Override
    protected boolean undo(ModifyContext context)
    {

        return applyPosInfo(context, this.newPosInfo);

    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), this.index);

        RefreshEvent event = new RefreshEvent();
        // Non-undoable updates ask only for a display refresh; undoable ones ask for the effect
        // itself to be refreshed.
        event.refreshType = !this.isUndoable() ? RefreshType.TYPE_REFRESH_DISPLAY : RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;

        return event;

    }

    public boolean isSkipped()
    {
        return skipped;
    }

    public boolean hasFlipChanged()
    {
        // True only when both positions exist and the horizontal or vertical flip differs. For
        // example, isHorFlip false in posInfo and true in newPosInfo gives true.
        return this.newPosInfo != null && this.posInfo != null
                && (this.newPosInfo.isHorFlip != this.posInfo.isHorFlip
                        || this.newPosInfo.isVerFlip != this.posInfo.isVerFlip);
    }

    public EffectPosInfo getPosInfo()
    {
        // Falls back to a new EffectPosInfo when the model has no scale/rotate view state, so
        // callers get a non-null object.
        return this.effectDataModel.getScaleRotateViewState() != null
                ? this.effectDataModel.getScaleRotateViewState().mEffectPosInfo : new EffectPosInfo();
    }

    @Override
    public int getGroupId()
    {
        return this.effectDataModel.groupId;
    }
}
