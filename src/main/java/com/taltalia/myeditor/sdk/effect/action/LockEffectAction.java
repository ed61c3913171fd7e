/*
 * Marks one effect as locked or unlocked without touching the engine. Apply only records the
 * storyboard, and the lock state reaches listeners through the refresh event. getRefreshEvent
 * reads that recorded storyboard, so it relies on apply having run first.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * 锁定特效action
 *
 */
public class LockEffectAction extends EditCommand
{

    boolean locked;

    int index;

    /**
     * Set by apply and null until then.
     */
    QStoryboard storyboard = null;

    public LockEffectAction(EffectDataModel effectModel, int index, boolean lock)
    {
        // The model is held by reference, not cloned, so getGroupId reads the caller's object.
        this.effectDataModel = effectModel;
        this.index = index;
        this.locked = lock;
    }

    @Override
    public boolean isUndoable()
    {
        return false;
    }

    @Override
    public boolean apply(ModifyContext context)
    {
        storyboard = context.getStoryboard();
        return true;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents()
    {
        // No model reload events are produced, because nothing in the model changes.
        return null;
    }

    @Override
    public int getGroupId()
    {
        return this.effectDataModel.groupId;
    }

    @Override
    protected boolean undo(ModifyContext context)
    {
        // There is nothing to restore, so undo reports success without doing any work.
        return true;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        RefreshEvent event = new RefreshEvent();

        event.effect = BubbleStateFactory.getEffect(storyboard, getGroupId(), index);
        // Chooses the lock or unlock refresh type from the flag passed at construction.
        event.refreshType = isLock() ? RefreshType.TYPE_LOCK_EFFECT : RefreshType.TYPE_UNLOCK_EFFECT;

        return event;

    }

    public boolean isLock()
    {
        return this.locked;
    }
}
