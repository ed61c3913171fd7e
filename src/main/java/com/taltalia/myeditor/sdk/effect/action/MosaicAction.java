/*
 * Sets the mosaic settings of one effect as an edit command. Apply writes the first MosaicInfo
 * given and undo writes the second, both through applyMosaic. applyMosaic updates the engine and
 * then the cloned model. The updated model is reported for reload, and every apply or undo asks
 * for the effect itself to be refreshed.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.MosaicInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改马赛克
 *
 */
public class MosaicAction extends EditCommand
{

    private int index = 0;

    /**
     * Mosaic written by apply.
     */
    private MosaicInfo originalMosaic;

    /**
     * Mosaic written by undo. When it is null, the command is not undoable.
     */
    private MosaicInfo newMosaic;

    public MosaicAction(int index, EffectDataModel model, MosaicInfo mosaic, MosaicInfo newMosaic)
    {
        this.index = index;
        // Cloning keeps the stored settings apart from later changes made by the caller. Failures
        // are swallowed, which can leave the model unset; applyMosaic checks for that case.
        try
        {
            this.effectDataModel = model.clone();
            this.originalMosaic = (MosaicInfo) mosaic.clone();
            if (newMosaic != null)
            {
                this.newMosaic = (MosaicInfo) newMosaic.clone();
            }
        }
        catch (Throwable e)
        {
            // default no do
        }
    }

    private boolean applyMosaic(ModifyContext context, MosaicInfo mosaic)
    {

        if (effectDataModel == null)
        {
            return false;
        }

        // The effect is addressed by the model's group id and the stored index.
        int retCode = EngineHelper.setMosaicInfo(context.getStoryboard(), this.getGroupId(), this.index, mosaic);

        if (retCode == 0)
        {

            // The model takes a new MosaicInfo built from the applied one only after the engine
            // returns 0, so a rejected change leaves the model untouched. The reload event then
            // carries these settings.
            this.effectDataModel.mMosaicInfo = new MosaicInfo(mosaic);
            return true;

        }
        else
        {
            return false;
        }

    }

    @Override
    public boolean apply(ModifyContext context)
    {
        return applyMosaic(context, this.originalMosaic);
    }

    @Override
    public boolean isUndoable()
    {
        return this.newMosaic != null;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents()
    {
        List<ModifyEvent> events = new ArrayList<ModifyEvent>();
        List<EffectDataModel> reloadModels = new ArrayList<EffectDataModel>();

        reloadModels.add(this.effectDataModel);

        // update reload event
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));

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

        // Writes the second mosaic through the same path that apply uses.
        return applyMosaic(context, newMosaic);
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        RefreshEvent event = new RefreshEvent();

        // apply 和 undo/redo 的时候，都需要全部刷新
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), this.index);
        return event;

    }

    @Override
    public int getGroupId()
    {
        return this.effectDataModel.groupId;
    }
}
