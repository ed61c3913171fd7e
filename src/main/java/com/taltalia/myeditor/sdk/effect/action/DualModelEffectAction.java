/*
 * Applies a collage effect, built from an ARGB colour and a precision stored in a cloned effect
 * model, to one effect in the storyboard, and uses a second cloned model to restore it on undo.
 * apply and undo each look up the live effect by group id and index and call the engine with their
 * model's precision settings. On success they save the engine's resulting attribute back into that
 * model's kit attribute. The second model also decides undoability: without it, isUndoable is
 * false and no attributes are saved.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.kit.KitClipUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

public class DualModelEffectAction extends EditCommand {
    private int index;
    private EffectDataModel altModel;

    /**
     * secondary may be null, which makes the command not undoable; a clone failure is only
     * printed, leaving the fields unset.
     */
    public DualModelEffectAction(int i, EffectDataModel primary, EffectDataModel secondary) {
        this.index = i;
        try {
            this.effectDataModel = primary.clone();
            if (secondary != null) {
                this.altModel = secondary.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // Both branches pass the same precision values, fixed id and asset path and differ only in
        // the final boolean, which is true when the precision model carries an argb value; the
        // second branch still reads the precision model, so apply expects one to exist.
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), this.effectDataModel.groupId, this.index);
        boolean shouldReset = false;
        if (this.effectDataModel.getKitEffectAttribute().getPrecisionModel() != null && this.effectDataModel.getKitEffectAttribute().getPrecisionModel().argb != null) {
            shouldReset = true;
        }
        if (shouldReset) {
            int ret = EngineHelper.applyCollageEffect(effect, this.effectDataModel.getKitEffectAttribute().getPrecisionModel().argb, this.effectDataModel.getKitEffectAttribute().getPrecisionModel().getPrecision(), 5404319552844660737L, "assets_android://videoeditor/collage/0x4B00000000010001.xyt", true);
            // Attributes are copied back only when the engine returns 0 and a restore model
            // exists.
            if (ret == 0 && isUndoable()) {
                KitClipUtils.saveEffectAttribute(this.effectDataModel.getKitEffectAttribute(), effect);
            }
            return ret == 0;
        }
        int ret2 = EngineHelper.applyCollageEffect(effect, this.effectDataModel.getKitEffectAttribute().getPrecisionModel().argb, this.effectDataModel.getKitEffectAttribute().getPrecisionModel().getPrecision(), 5404319552844660737L, "assets_android://videoeditor/collage/0x4B00000000010001.xyt", false);
        if (ret2 == 0 && isUndoable()) {
            KitClipUtils.saveEffectAttribute(this.effectDataModel.getKitEffectAttribute(), effect);
        }
        return ret2 == 0;
    }

    @Override
    public boolean isUndoable() {
        return this.altModel != null;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        ArrayList events = new ArrayList();
        ArrayList reloadModels = new ArrayList();
        reloadModels.add(this.effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));
        return events;
    }

    @Override
    protected boolean isNoRefresh() {
        return false;
    }

    @Override
    protected boolean isRefreshNeeded() {
        return true;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        // Undo mirrors apply but reads every value from altModel, including the group id used to
        // find the effect.
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), this.altModel.groupId, this.index);
        boolean shouldReset = false;
        if (this.altModel.getKitEffectAttribute().getPrecisionModel() != null && this.altModel.getKitEffectAttribute().getPrecisionModel().argb != null) {
            shouldReset = true;
        }
        if (shouldReset) {
            int ret = EngineHelper.applyCollageEffect(effect, this.altModel.getKitEffectAttribute().getPrecisionModel().argb, this.altModel.getKitEffectAttribute().getPrecisionModel().getPrecision(), 5404319552844660737L, "assets_android://videoeditor/collage/0x4B00000000010001.xyt", true);
            if (ret == 0 && isUndoable()) {
                KitClipUtils.saveEffectAttribute(this.altModel.getKitEffectAttribute(), effect);
            }
            return ret == 0;
        }
        // Without an argb value, undo resets the effect instead of reapplying the collage, and the
        // resulting attributes are still saved into altModel.
        int ret2 = EngineHelper.resetEffect(effect);
        if (ret2 == 0 && isUndoable()) {
            KitClipUtils.saveEffectAttribute(this.altModel.getKitEffectAttribute(), effect);
        }
        return ret2 == 0;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        // Uses the primary model's group id for the refresh after both apply and undo.
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), this.index);
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        refreshEvent.effect = effect;
        return refreshEvent;
    }

    @Override
    public int getGroupId() {
        return this.effectDataModel.groupId;
    }
}
