/*
 * Writes a changed effect model to one effect at a known storyboard index, and can undo this by
 * writing back a saved earlier model. apply and doUndo follow the same order: update the effect,
 * pair up key-frame ranges between the two models, commit, then adjust or restore the text in and
 * out animation durations. adjustTextAnimDuration records the animation durations it finds in
 * fields before shrinking them to fit the clip. restoreTextAnimDuration writes those saved values
 * back, so undo depends on this same instance having been applied. While applying,
 * getEffectDataModel hands out the earlier model instead of the new one.
 */
package com.taltalia.myeditor.sdk.effect.action;

import android.text.TextUtils;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;
import xiaoying.utils.LogUtils;

public class EffectOperateRange extends
            EditCommand {
    /**
     * The state to return to on undo; when null the command is not revocable.
     */
    private EffectDataModel undoModel;
    private int index;
    /**
     * The durations start at -1, meaning no attachment read yet. They keep the values from the
     * last adjustTextAnimDuration, and those are what undo writes back.
     */
    private long inAttachId, outAttachId, inDuration = -1, outDuration = -1;
    /**
     * Set only when the shrink branch finishes; while false, restoreTextAnimDuration does nothing
     * and returns 0.
     */
    private boolean durationAdjusted = false;
    private boolean enabled = true;
    private boolean clearEmptyKeyFrames = false;

    public EffectOperateRange(int index, EffectDataModel effectDataModel, EffectDataModel undoModel) {
        this.index = index;
        // Any Throwable from the clone calls is caught, which can leave effectDataModel unset;
        // apply then returns false.
        try {
            this.effectDataModel = effectDataModel.clone();
            if (undoModel != null) {
                this.undoModel = undoModel.clone();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public EffectDataModel getEffectDataModel() {
        // While the command is applying, callers get the model from before the change.
        if (isApplying()) {
            return undoModel;
        }
        return effectDataModel;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    /**
     * Runs the range change directly, as a step of a clip operation (no undo entry).
     */
    public boolean execute(ModifyContext context) {
        return apply(context);
    }

    @Override
    public boolean apply(ModifyContext context) {
        if (effectDataModel == null) {
            return false;
        }
        // A nonzero engine result stops here, before the key-frame step and the commit.
        int result = EngineHelper.updateEffect(context.getStoryboard(),
                getGroupId(), index, effectDataModel);
        if (result != 0) {
            return false;
        }
        // Pairing happens only when both lists exist and are the same size. Entries are matched by
        // position, pairs with a null are skipped, and each earlier range's save gets the matching
        // new range.
        if (effectDataModel.keyFrameRanges != null && undoModel != null &&
                undoModel.keyFrameRanges != null && undoModel.keyFrameRanges.size()
                == effectDataModel.keyFrameRanges.size()) {
            for (int i = 0; i < effectDataModel.keyFrameRanges.size(); i++) {
                EffectKeyFrameRange rangeSrc = undoModel.keyFrameRanges.get(i);
                EffectKeyFrameRange rangeDes = effectDataModel.keyFrameRanges.get(i);
                if (rangeSrc != null && rangeDes != null) {
                    rangeSrc.save(rangeDes);
                }
            }
        }
        // The commit comes after the key-frame step, so it uses the paired ranges.
        result = EngineHelper.commitEffect(context.getStoryboard(), getGroupId(), index, effectDataModel);
        if (result != 0) {
            return false;
        }
        LogUtils.d("EffectOperateRange : ", " range result = " + result);
        // A nonzero result here makes apply return false even though the effect is already
        // committed. Effects without a unique id or dest range skip the adjustment and get 0.
        result = adjustTextAnimDuration(context);
        LogUtils.d("EffectOperateRange : ", " adjustTextAnimDuration res = " + result);
        // The model is reset only after full success, when clearEmptyKeyFrames is set and the
        // earlier model had no key-frame ranges.
        if (result == 0 && clearEmptyKeyFrames && undoModel != null &&
                (undoModel.keyFrameRanges == null || undoModel.keyFrameRanges.size() == 0)) {
            context.getEffectModel().reset();
        }
        return result == 0;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents() {
        List<ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> models = new ArrayList<>();
        models.add(getEffectDataModel());
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), models));
        return events;
    }


    @Override
    public boolean isRevocable() {
        return undoModel != null;
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected boolean doUndo(ModifyContext context) {
        int result = EngineHelper.updateEffect(context.getStoryboard(),
                getGroupId(), index, undoModel);
        if (result != 0) {
            return false;
        }
        // Same pairing as in apply but with the roles swapped: each new range's save gets the
        // matching earlier range.
        if (effectDataModel.keyFrameRanges != null && undoModel != null &&
                undoModel.keyFrameRanges != null && undoModel.keyFrameRanges.size()
                == effectDataModel.keyFrameRanges.size()) {
            for (int i = 0; i < effectDataModel.keyFrameRanges.size(); i++) {
                EffectKeyFrameRange rangeDes = undoModel.keyFrameRanges.get(i);
                EffectKeyFrameRange rangeSrc = effectDataModel.keyFrameRanges.get(i);
                if (rangeSrc != null && rangeDes != null) {
                    rangeSrc.save(rangeDes);
                }
            }
        }
        result = EngineHelper.commitEffect(context.getStoryboard(), getGroupId(), index, undoModel);
        if (result != 0) {
            return false;
        }
        // Uses the durations and flag saved by the last adjustTextAnimDuration on this instance.
        result = restoreTextAnimDuration(context);
        LogUtils.d("EffectOperateRange : ", " restoreTextAnimDuration res = " + result);
        return result == 0;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
        // The effect is looked up again at the stored index, so the refresh sees its state after
        // the change.
        event.effect = BubbleStateFactory.getEffect(context.getStoryboard(),
                getGroupId(), index);
        return event;
    }

    /**
     * Returns 0 when nothing needed changing, the effect has no id or range, or all writes
     * succeeded. Returns 1 when the effect has no positive length or can't be found, and otherwise
     * the engine's error code. Attachment 2 is the in animation and 3 the out animation.
     */
    private int adjustTextAnimDuration(ModifyContext context) {
        if (TextUtils.isEmpty(effectDataModel.getUniqueId())
                || effectDataModel.getDestRange() == null) {
            return 0;
        }
        // The destination range length is the limit that the two animations must share.
        int clipDuration = effectDataModel.getDestRange().getmTimeLength();
        if (index < 0 || clipDuration <= 0) {
            return 1;
        }

        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), getGroupId(), index);
        if (effect == null) {
            return 1;
        }
        // An id of 0 means there is no such attachment; its duration field then keeps its earlier
        // value, -1 at first.
        inAttachId = effect.getTextAttachID(2);
        outAttachId = effect.getTextAttachID(3);

        if (0 != inAttachId) {
            inDuration = effect.getTextAttachDuration(2);
        }
        if (0 != outAttachId) {
            outDuration = effect.getTextAttachDuration(3);
        }
        int retCode = 0;
        // Shrink the in/out animations when together they are longer than the clip
        if (inDuration + outDuration > clipDuration) {
            QEffect.QEffectTextAttachFileInfo fileInfoInTmp = new QEffect.QEffectTextAttachFileInfo();
            QEffect.QEffectTextAttachFileInfo fileInfoOutTmp = new QEffect.QEffectTextAttachFileInfo();

            if (inAttachId > 0) {
                retCode = effect.getTextAttachFileInfoById(inAttachId, fileInfoInTmp);
            }
            if (retCode != 0) {
                return retCode;
            }
            if (outAttachId > 0) {
                retCode = effect.getTextAttachFileInfoById(outAttachId, fileInfoOutTmp);
            }
            if (retCode != 0) {
                return retCode;
            }
            long fileInfoInDuration = fileInfoInTmp.designTime;
            long fileInfoOutDuration = fileInfoOutTmp.designTime;
            if (inAttachId != 0 && outAttachId != 0) {
                // Split the clip duration in proportion to the design times
                long inAttachDuration = (long) ((float) fileInfoInDuration / (fileInfoInDuration + fileInfoOutDuration) * clipDuration);
                long outAttachDuration = (long) ((float) fileInfoOutDuration / (fileInfoInDuration + fileInfoOutDuration) * clipDuration);

                retCode = effect.setTextAttachDuration(2, (int) inAttachDuration);
                if (retCode != 0) {
                    return retCode;
                }
                // The model is given the same value as the engine, so the two agree after the
                // change.
                effectDataModel.mTextAnimInfo.setAnimInDuration((int) inAttachDuration);
                retCode = effect.setTextAttachDuration(3, (int) outAttachDuration);
                if (retCode != 0) {
                    return retCode;
                }
                effectDataModel.mTextAnimInfo.setAnimOutDuration((int) outAttachDuration);
            } else if (inAttachId != 0 && outAttachId == 0) {
                retCode = effect.setTextAttachDuration(2,
                        (int) Math.min(inDuration, clipDuration));
                if (retCode != 0) {
                    return retCode;
                }
                effectDataModel.mTextAnimInfo.setAnimInDuration((int) Math.min(inDuration, clipDuration));
            } else if (inAttachId == 0 && outAttachId != 0) {
                retCode = effect.setTextAttachDuration(3,
                        (int) Math.min(outDuration, clipDuration));
                if (retCode != 0) {
                    return retCode;
                }
                effectDataModel.mTextAnimInfo.setAnimOutDuration((int) Math.min(outDuration, clipDuration));
            }
            // Reached only when every write in the chosen branch has succeeded.
            durationAdjusted = true;
        }
        return retCode;
    }

    private int restoreTextAnimDuration(ModifyContext context) {
        if (!durationAdjusted) {
            return 0;
        }
        int groupId = getGroupId();
        // The effect is found again by unique id instead of the stored index; a negative result
        // returns 1.
        int textEffectIndex = context.getEffectModel().findIndex(effectDataModel.getUniqueId(), groupId);
        if (textEffectIndex < 0) {
            return 1;
        }
        QEffect effect = BubbleStateFactory.getEffect(context.getStoryboard(), groupId, textEffectIndex);
        if (effect == null) {
            return 1;
        }

        int retCode = 0;
        // Only positive saved durations are written back, so a side left at -1 is not touched.
        if (inDuration > 0) {
            retCode = effect.setTextAttachDuration(2, (int) inDuration);
            if (retCode != 0) {
                return retCode;
            }
            effectDataModel.mTextAnimInfo.setAnimInDuration((int) inDuration);
        }
        if (outDuration > 0) {
            retCode = effect.setTextAttachDuration(3, (int) outDuration);
            if (retCode != 0) {
                return retCode;
            }
            effectDataModel.mTextAnimInfo.setAnimOutDuration((int) outDuration);
        }
        return retCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Must be set before apply, which reads it only after a fully successful update.
     */
    public void setClearEmptyKeyFrames(boolean clearEmptyKeyFrames) {
        this.clearEmptyKeyFrames = clearEmptyKeyFrames;
    }
}
