/*
 * A variant of the position command that is never undoable and always asks for a full effect
 * refresh. It reuses the parent's constructor, apply and undo, and overrides only how the position
 * reaches the engine and which refresh is requested.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import xiaoying.engine.clip.QEffect;

/** 不可撤销的特效位置修改 */
public class EffectPosSimpleAction extends EffectPosAction
{
    public EffectPosSimpleAction(int index, EffectDataModel model, EffectPosInfo originalPosInfo,
            EffectPosInfo newPosInfo)
    {
        super(index, model, originalPosInfo, newPosInfo);
    }

    @Override
    protected boolean applyPosInfo(ModifyContext context, EffectPosInfo posInfo)
    {

        if (effectDataModel == null)
        {
            return false;
        }

        // The parent would pass true for a non-undoable action; this class always passes false to
        // the engine.
        boolean setAnimPos = false;

        int retCode = EngineHelper.setEffectPosInfo(context.getStoryboard(), this.getGroupId(), this.index, posInfo,
                setAnimPos, this.effectDataModel, StoryboardUtils.getStoryboardSize(context.getStoryboard()));

        if (retCode == 0)
        {

            // As in the parent, the view state is updated only when the engine returns 0.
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
        // Fixed to false even when the constructor received a second position, overriding the
        // parent's check on it.
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), this.index);

        RefreshEvent event = new RefreshEvent();
        // Always an effect refresh, where the parent would choose a display refresh for a
        // non-undoable action.
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;

        return event;

    }
}
