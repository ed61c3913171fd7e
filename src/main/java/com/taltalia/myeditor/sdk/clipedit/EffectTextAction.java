/*
 * Changes the text of a bubble effect attached to a clip and switches it back on undo. apply
 * writes undoText into a cloned effect model and applyRefresh writes redoText, each through
 * applyText. applyText finds the clip's effect in the storyboard, refreshes the model's position
 * and view state for the display size, and updates the engine effect. When the engine rejects the
 * update, the model's text is set to the other string and false is returned.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.util.effect.EffectPosUtil;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;

import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

public class EffectTextAction extends ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipEndTextOperate, com.taltalia.myeditor.sdk.operate.clip.EditorTextAction {
    private String undoText;
    private String redoText;

    /**
     * Cloned effect model; apply returns false when this is null.
     */
    private EffectDataModel effectModel;
    /**
     * Engine effect found by the latest applyText call; cleared before each apply and undo.
     */
    private QEffect clipEffect;
    private int clipIndex;
    private int groupId;

    public EffectTextAction(int clipIndex, int groupId, EffectDataModel bubbleEffect,
                            String undoText,String redoText ) {
        this.clipIndex = clipIndex;
        this.groupId = groupId;
        try {
            this.effectModel = bubbleEffect.clone();
        } catch (Throwable th) {
        }
        this.undoText=undoText;
        this.redoText=redoText;
    }

    @Override
    public boolean isValid() {
        return false;
    }



    @Override
    public boolean canUndo() {
        // Undo is offered only when redoText is present.
        return redoText!=null;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createModifyEvents() {
        // No modify events are reported for this operation.
        return null;
    }

    @Override
    public int getOperationType() {
        return 32;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isEffectOperation() {
        return true;
    }

    private boolean applyText(ModifyContext modifyContext,String undoText,String redoText) {
        QClip clip = ClipUtils.getClip(modifyContext.getStoryboard(), clipIndex);
        VeMSize mDisplaySize = StoryboardUtils.getStoryboardSize(modifyContext.getStoryboard());

        // 查找对应的特效对象
        clipEffect = BubbleStateFactory.getClipEffect(clip, groupId, 0);

        effectModel.getScaleRotateViewState().setTextBubbleText(undoText);

        // Position info comes from the context's display size, while the engine update below uses
        // the storyboard size; a null result keeps the model's current position.
        EffectPosInfo effectPosInfo = EffectPosUtil.getPosInfo(modifyContext.getDisplaySize());
        if (effectPosInfo != null) {
            effectModel.getScaleRotateViewState().mEffectPosInfo.save(effectPosInfo);
            BubbleSourceFactory.updateViewState(
                    effectModel.getScaleRotateViewState(),
                    effectModel.getEffectPath(),
                    modifyContext.getDisplaySize());
        }
        // Example: apply with undoText "A" and redoText "B" sets "A"; if updateEffect returns
        // nonzero, the model is left holding "B" and false is returned.
        int nRet = BubbleStateFactory.updateEffect(clipEffect, effectModel,
                mDisplaySize, false);

        if (nRet != 0) {
            // 恢复操作前的状况
            effectModel.getScaleRotateViewState().setTextBubbleText(redoText);
            return false;
        }
        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        if (this.effectModel==null)
            return false;
        clipEffect=null;

        return applyText(modifyContext,this.undoText,this.redoText);
    }

    @Override
    protected boolean applyRefresh(ModifyContext modifyContext) {
        clipEffect=null;
        // Arguments are swapped relative to apply, so undo writes redoText and falls back to
        // undoText.
        return applyText(modifyContext,this.redoText,this.undoText);
    }


    @Override
    protected RefreshCallback.RefreshEvent getRefreshEvent( ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent=new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType= RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        return refreshEvent;
    }
}
