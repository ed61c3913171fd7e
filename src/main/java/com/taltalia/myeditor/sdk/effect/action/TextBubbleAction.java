/*
 * Replaces the text and font of one text bubble effect as an undoable edit command. The
 * constructor clones the model and both bubbles; apply passes the first bubble to applyBubble and
 * undo passes the second. applyBubble works on a copy of the scale-rotate state, applies the style
 * source at the display size, and sends the bubble and position to the engine. Only on success
 * does it copy both back into the cached model and save the engine's attributes. When the model
 * has key frames, it also sets the effect's rectangle from the area scaled by ratio and rebuilds
 * the key frame state.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.kit.KitClipUtils;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo.TextBubble;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.util.RectConverter;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

public class TextBubbleAction extends EditCommand {
    private int index;
    private EditField fieldType;
    private TextBubble primaryBubble;
    private TextBubble secondaryBubble;
    private boolean stateFlagA;
    private boolean stateFlagB;
    private float ratio = 1.0f;

    /**
     * textBubble2 is the state restored by undo and may be null, which makes the command not
     * undoable; clone failures are dropped, and applyBubble returns false if effectDataModel was
     * left null.
     */
    public TextBubbleAction(int index, EditField editField, EffectDataModel effectDataModel, TextBubble textBubble, TextBubble textBubble2) {
        this.index = index;
        this.fieldType = editField;
        try {
            this.effectDataModel = effectDataModel.clone();
            this.primaryBubble = textBubble.clone();
            if (textBubble2 != null) {
                this.secondaryBubble = textBubble2.clone();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Edits a clone of the scale-rotate state, so the cached state changes only after the engine
     * accepts the bubble; a nonzero engine return leaves the cached model as it was.
     */
    private boolean applyBubble(ModifyContext modifyContext, TextBubble textBubble) {
        if (this.effectDataModel == null) {
            return false;
        }
        try {
            ScaleRotateViewState clone = this.effectDataModel.getScaleRotateViewState().clone();
            clone.setTextBubbleText(textBubble.mText);
            clone.setFontPath(textBubble.mFontPath);
            String stylePath = clone.mStylePath;
            // The style source works on the clone with its current style path and the display
            // size, and the clone's position info is what the engine receives and what is saved
            // back.
            BubbleSourceFactory.applyStyleSource(this.effectDataModel, clone, stylePath, modifyContext.getDisplaySize());
            if (EngineHelper.applyTextBubble(modifyContext.getStoryboard(), getGroupId(), this.index, this.effectDataModel.getEffectPath(), clone.mEffectPosInfo, textBubble) != 0) {
                return false;
            }
            if (this.effectDataModel.getScaleRotateViewState() != null) {
                // Only the first entry of the bubble list is updated.
                this.effectDataModel.getScaleRotateViewState().mTextBubbleInfo.mTextBubbleList.get(0).save(textBubble);
                this.effectDataModel.getScaleRotateViewState().mEffectPosInfo.save(clone.mEffectPosInfo);
            }
            QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), this.index);
            // Saving attributes from the live effect keeps the cached kit attribute in step with
            // what the engine holds after the change.
            KitClipUtils.saveEffectAttribute(this.effectDataModel.getKitEffectAttribute(), effect);
            if (this.effectDataModel.getKeyFrameRanges() != null) {
                // With key frames present, the effect gets a rectangle from
                // clone.getRectArea(ratio), converted to the engine's rect type, and its key frame
                // state is rebuilt from the updated model.
                effect.setProperty(4208, RectConverter.toQRectFromRectF(clone.getRectArea(this.ratio)));
                BubbleStateFactory.updateEffectState(effect, this.effectDataModel);
            }
            return true;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        return applyBubble(modifyContext, this.primaryBubble);
    }

    @Override
    public boolean isUndoable() {
        return this.secondaryBubble != null;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        return applyBubble(modifyContext, this.secondaryBubble);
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
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), this.index);
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        refreshEvent.effect = effect;
        return refreshEvent;
    }

    public EditField getFieldType() {
        return this.fieldType;
    }

    @Override
    public int getGroupId() {
        return this.effectDataModel.groupId;
    }

    public TextBubble getTextBubble() {
        // Returns a new empty bubble when the model has no scale-rotate state, so this path never
        // yields null.
        return this.effectDataModel.getScaleRotateViewState() != null ? this.effectDataModel.getScaleRotateViewState().mTextBubbleInfo.mTextBubbleList.get(0) : new TextBubble();
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        ArrayList events = new ArrayList();
        ArrayList reloadModels = new ArrayList();
        reloadModels.add(this.effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));
        return events;
    }

    public void setStateFlagA(boolean stateFlagA) {
        this.stateFlagA = stateFlagA;
    }

    public void setStateFlagB(boolean stateFlagB) {
        this.stateFlagB = stateFlagB;
    }

    /**
     * Names the bubble property an edit targeted; the command stores it and hands it out through
     * getFieldType, and applyBubble does not read it.
     */
    public enum EditField {
        DEFAULT,
        TEXT_EDITOR,
        TEXT_COLOR,
        STROKE_COLOR,
        STROKE_SIZE,
        SHADOW_ON,
        SHADOW_OFF,
        SHADOW_COLOR,
        SHADOW_SIZE,
        ALIGNMENT,
        FONT
    }

    /**
     * Sets the factor passed to getRectArea on the key frame path; it stays 1.0 unless changed and
     * is read on the next apply or undo.
     */
    public void setRatio(float f) {
        this.ratio = f;
    }
}
