/*
 * Changes the alpha overlay of one effect in the storyboard as an edit command. The effect is
 * found by group id and index. Apply writes the alpha of the model given first to the constructor,
 * and undo writes the alpha of the model given last. After either one, buildModifyEvents reports
 * the applied model for an update reload, and getRefreshEvent asks for the found effect to be
 * refreshed.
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
 * 修改透明度
 *
 */
public class AlphaOverlayAction extends EditCommand
{

    /**
     * Position of the effect inside its group, used with the group id for every engine lookup.
     */
    private int mIndex;

    /**
     * Clone of the model whose alphaOverlay undo writes back. When it is null, the command is not
     * undoable.
     */
    private EffectDataModel redoModel;

    public AlphaOverlayAction(EffectDataModel undoModel, int index, EffectDataModel redoModel)
    {
        try
        {
            // Both models are cloned so that later changes to the caller's objects do not alter
            // what apply and undo write. A clone failure is only printed.
            this.effectDataModel = undoModel.clone();
            if (redoModel != null)
            {
                this.redoModel = redoModel.clone();
            }
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        this.mIndex = index;
    }

    @Override
    public boolean apply(ModifyContext context)
    {

        QEffect qeffect = BubbleStateFactory.getEffect(context.getStoryboard(), this.effectDataModel.groupId,
                this.mIndex);

        if (qeffect == null)
        {
            return false;
        }

        // An engine return code of 0 counts as success; any other code makes apply fail.
        return BubbleStateFactory.setAlphaOverlay(qeffect, this.effectDataModel.alphaOverlay) == 0;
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

        QEffect qeffect = BubbleStateFactory.getEffect(context.getStoryboard(), this.redoModel.groupId, this.mIndex);

        if (qeffect == null)
        {
            return false;
        }

        // Same path as apply but with the redo model's alpha, so the effect takes the value held
        // in that model.
        return BubbleStateFactory.setAlphaOverlay(qeffect, this.redoModel.alphaOverlay) == 0;

    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        // The effect is looked up again at refresh time, so the event carries the engine's current
        // object for this group and index. The lookup can return null, which apply and undo also
        // check for.
        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), mIndex);

        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;

        return event;

    }

    @Override
    public int getGroupId()
    {
        return this.effectDataModel.groupId;
    }
}
