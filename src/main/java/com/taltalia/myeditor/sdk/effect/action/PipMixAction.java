/*
 * Sets the picture-in-picture mix of one effect, made of a mix source path and an alpha, as an
 * edit command. Apply writes the values of the model given first; undo writes those of the model
 * given last and passes true instead of false as the final engine argument. Before each write it
 * asks the engine whether a redraw is needed and keeps the answer. getRefreshEvent uses that
 * answer to choose between a display-only refresh and a full effect refresh.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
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
 * 画中画混合action
 *
 */
public class PipMixAction extends EditCommand
{

    private int mIndex;

    /**
     * Held by reference, unlike the first model, which is cloned. When it is null, the command is
     * not undoable and undo returns false without doing anything.
     */
    private EffectDataModel redoModel;

    /**
     * Starts as true, so a refresh before any apply or undo is a full effect refresh.
     */
    private boolean needsRedraw = true; // 默认需要

    public PipMixAction(int index, EffectDataModel undoModel, EffectDataModel redoModel)
    {
        this.mIndex = index;
        this.redoModel = redoModel;

        if (undoModel != null)
        {
            try
            {
                this.effectDataModel = undoModel.clone();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        }

    }

    private boolean applyPipMix(ModifyContext context)
    {
        // The model is null when none was passed or cloning failed. Apply then fails without
        // touching the engine.
        if (this.effectDataModel == null)
        {
            return false; // 不做任何事情
        }

        // Queried before setPipMix, so the engine is asked about the path while the old mix is
        // still in place.
        this.needsRedraw = BubbleStateFactory.isRedrawNeeded(context.getStoryboard(), this.effectDataModel.groupId,
                this.mIndex, this.effectDataModel.getPipMixInfo().getPath());

        // A return code of 0 counts as success. The final false is what separates this call from
        // the one made by undo.
        return BubbleStateFactory.setPipMix(context.getStoryboard(), this.effectDataModel.groupId, mIndex,
                this.effectDataModel.getPipMixInfo().getPath(), this.effectDataModel.alphaOverlay, false) == 0;
    }

    @Override
    public boolean apply(ModifyContext context)
    {
        return applyPipMix(context);
    }

    @Override
    public boolean isUndoable()
    {
        return this.redoModel != null;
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

        if (this.redoModel == null)
        {
            return false; // 不做任何事情
        }

        // Redraw check for the path being restored, made with the first model's group id.
        this.needsRedraw = BubbleStateFactory.isRedrawNeeded(context.getStoryboard(), this.effectDataModel.groupId,
                this.mIndex, this.redoModel.getPipMixInfo().getPath());

        return BubbleStateFactory.setPipMix(context.getStoryboard(), this.redoModel.groupId, mIndex,
                this.redoModel.getPipMixInfo().getPath(), this.redoModel.alphaOverlay,
                true) == 0;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), mIndex);

        RefreshEvent event = new RefreshEvent();

        // The display alone is refreshed, with no effect attached, only when the command is not
        // applying and the engine reported that no redraw is needed. Every other case attaches the
        // effect.
        if (isApplying() == false && this.needsRedraw == false)
        {
            event.refreshType = RefreshType.TYPE_REFRESH_DISPLAY; // 不需要重画UI，仅更新画面
        }
        else
        {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
            event.effect = effect;
        }

        return event;

    }

    @Override
    public int getGroupId()
    {
        return this.effectDataModel.groupId;
    }

}
