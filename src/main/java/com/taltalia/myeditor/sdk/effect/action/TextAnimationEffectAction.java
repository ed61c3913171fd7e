/*
 * Sets or clears one text animation slot (loop, entry or exit) on a text effect and rebalances the
 * entry and exit durations so they fit within the effect's time length. apply first snapshots the
 * effect's current loop, entry and exit ids and durations into fields. undo later writes that
 * snapshot back to the engine and to effectDataModel.mTextAnimInfo, so apply must run before undo.
 * A template id of 0 or less clears the slot given by mType. Otherwise the template file at
 * filePath is read, and the file's type, not mType, picks the slot to fill. Each engine write that
 * returns non-zero makes the step fail, and each success is mirrored into mTextAnimInfo.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QEffect;

public class TextAnimationEffectAction extends EditCommand {
    private long mTemplateId;
    private int mType; //1-循环，2-入场，3-出场
    /**
     * Snapshot fields filled by apply before it changes anything. An id of 0 means the slot was
     * empty, and a duration of -1 means it was never read.
     */
    private long animInId;
    private long animOutId;
    private long animLoopId;
    private long animInDuration = -1;
    private long animOutDuration = -1;
    private long animLoopDuration = -1;
    /**
     * Position of the effect within its group, used with getGroupId() to look up the QEffect.
     */
    private int mIndex;
    private String filePath;

    public TextAnimationEffectAction(EffectDataModel model, int index, long templateId, int type, String filePath) {
        // Keeps the caller's model reference, so mTextAnimInfo updates made by apply and undo land
        // on that same instance.
        this.effectDataModel = model;
        this.mIndex = index;
        this.mTemplateId = templateId;
        this.mType = type;
        this.filePath = filePath;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        // The destination range supplies the time length the durations must fit in; without a
        // range, or with a length of 0 or less, apply fails.
        if (effectDataModel == null || effectDataModel.getDestRange() == null) {
            return false;
        }
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), mIndex);
        long textAttachDuration = effectDataModel.getDestRange().getmTimeLength();
        if (effect == null || effectDataModel.getDestRange().getmTimeLength() <= 0) {
            return false;
        }

        effect.setProperty(4172, false);
        // Take the per-slot ids before any change so that undo can restore them.
        animInId = effect.getTextAttachID(2);
        animOutId = effect.getTextAttachID(3);
        animLoopId = effect.getTextAttachID(1);

        // Durations are read only for occupied slots, so an empty slot keeps -1 and undo skips its
        // duration write.
        if (0 != animInId) {
            animInDuration = effect.getTextAttachDuration(2);
        }
        if (0 != animOutId) {
            animOutDuration = effect.getTextAttachDuration(3);
        }
        if (0 != animLoopId) {
            animLoopDuration = effect.getTextAttachDuration(1);
        }

        // A non-positive template id clears the slot named by mType. For loop, only the model id
        // is reset. The result reflects only the engine call, since the model is updated either
        // way.
        if (mTemplateId <= 0) {
            int ret = effect.setTextAttachID(mType, 0);
            if (2 == mType) {
                effectDataModel.mTextAnimInfo.setAnimInId(0);
                effectDataModel.mTextAnimInfo.setAnimInDuration(0);
            } else if (3 == mType) {
                effectDataModel.mTextAnimInfo.setAnimOutId(0);
                effectDataModel.mTextAnimInfo.setAnimOutDuration(0);
            } else if (1 == mType) {
                effectDataModel.mTextAnimInfo.setAnimLoopId(0);
            }
            return ret == 0;
        }
        QEffect.QEffectTextAttachFileInfo fileInfo = new QEffect.QEffectTextAttachFileInfo();
        // The template file decides which slot is filled; if the file cannot be read, apply fails
        // before any attachment id is changed.
        int ret = QEffect.getTextAttachFileInfo(filePath, fileInfo);
        if (ret != 0) {
            return false;
        }

        //循环动画不影响时自动调整时长
        if (1 == fileInfo.type) {
            ret = effect.setTextAttachID(1, mTemplateId);
            if (ret != 0) {
                return false;
            }
            effectDataModel.mTextAnimInfo.setAnimLoopId(mTemplateId);
        } else if (2 == fileInfo.type || 3 == fileInfo.type) {
            //自动调整texAnimation的时长
            boolean isAnimIn = (2 == fileInfo.type);
            // Start from the effect's current entry and exit durations; the branches below
            // overwrite only the ones they rebalance.
            long duration2 = effect.getTextAttachDuration(2);
            long duration3 = effect.getTextAttachDuration(3);
            QEffect.QEffectTextAttachFileInfo animInInfo = new QEffect.QEffectTextAttachFileInfo();
            QEffect.QEffectTextAttachFileInfo animOutInfo = new QEffect.QEffectTextAttachFileInfo();
            // Design times of the entry and exit templates already attached are fetched by id; an
            // empty slot leaves its info object unfilled.
            if (animInId > 0) {
                ret = effect.getTextAttachFileInfoById(animInId, animInInfo);
                if (ret != 0) {
                    return false;
                }
            }
            if (animOutId > 0) {
                ret = effect.getTextAttachFileInfoById(animOutId, animOutInfo);
                if (ret != 0) {
                    return false;
                }
            }
            long durationInFile = animInInfo.designTime;
            long durationOutFile = animOutInfo.designTime;
            if (animInId > 0 || animOutId > 0) {
                // New entry with an exit present: if both design times fit inside the text length,
                // they are scaled up proportionally to fill it. For example, entry 500, exit 1500
                // and length 4000 give 500/2000*4000 = 1000 and 1500/2000*4000 = 3000. Otherwise
                // the entry takes its design time and the exit keeps its current duration.
                if (isAnimIn && animOutId > 0) {
                    if (fileInfo.designTime + durationOutFile < textAttachDuration) {
                        duration2 = (long) ((float)fileInfo.designTime /  (durationOutFile + fileInfo.designTime) * textAttachDuration);
                        duration3 = (long) ((float)durationOutFile /  (durationOutFile + fileInfo.designTime) * textAttachDuration);
                    } else {
                        duration2 = fileInfo.designTime;
                    }
                } else if (animInId > 0 && !isAnimIn) {
                    if (fileInfo.designTime + durationInFile < textAttachDuration) {
                        duration2 = (long) ((float)durationInFile /  (durationInFile + fileInfo.designTime) * textAttachDuration);
                        duration3 = (long) ((float)fileInfo.designTime /  (durationInFile + fileInfo.designTime) * textAttachDuration);
                    } else {
                        duration3 = fileInfo.designTime;
                    }
                } else if (animInId > 0 && isAnimIn){
                    duration2 = Math.min(fileInfo.designTime, textAttachDuration);
                } else {
                    duration3 = Math.min(fileInfo.designTime, textAttachDuration);
                }
            } else {
                // Nothing was attached yet: the new animation gets its design time capped at the
                // text length, so a design time of 3000 over a length of 2000 gives 2000.
                if (isAnimIn) {
                    duration2 = Math.min(fileInfo.designTime, textAttachDuration);
                } else {
                    duration3 = Math.min(fileInfo.designTime, textAttachDuration);
                }
            }
            // The id is set using the file's type, so the slot follows the template file rather
            // than mType.
            ret = effect.setTextAttachID(fileInfo.type, mTemplateId);
            if (ret != 0) {
                return false;
            }
            if (2 == fileInfo.type) {
                effectDataModel.mTextAnimInfo.setAnimInId(mTemplateId);
            } else {
                effectDataModel.mTextAnimInfo.setAnimOutId(mTemplateId);
            }
            // An entry duration is written whenever an entry exists or was just added, so adding
            // an exit also pushes a rebalanced value onto an existing entry; durations are
            // narrowed to int for the engine and the model.
            if (animInId > 0 || 2 == fileInfo.type) {
                ret = effect.setTextAttachDuration(2, (int)duration2);
                if (ret != 0) {
                    return false;
                }
                effectDataModel.mTextAnimInfo.setAnimInDuration((int)duration2);
            }
            if (animOutId > 0 || 3 == fileInfo.type) {
                ret = effect.setTextAttachDuration(3, (int) duration3);
                if (ret != 0) {
                    return false;
                }
                effectDataModel.mTextAnimInfo.setAnimOutDuration((int)duration3);
            }
        }
        if (ret != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        List<ModifyOperation.ModifyEvent> events = new ArrayList<>();
        List<EffectDataModel> models = new ArrayList<>();
        // Carries effectDataModel itself, so the reload event sees the mTextAnimInfo values
        // written by apply or undo.
        models.add(effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE,
                getGroupId(), models));
        return events;
    }

    @Override
    protected boolean isNoRefresh() {
        return false;
    }

    @Override
    protected boolean undo(ModifyContext modifyContext) {
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), mIndex);
        if (effect == null) {
            return false;
        }
        // Restores the slots in entry, exit, loop order from the snapshot; a stored id of 0 is
        // written as-is, so a slot that was empty before apply is emptied again.
        int ret = effect.setTextAttachID(2, animInId);
        if (ret != 0) {
            return false;
        }
        effectDataModel.mTextAnimInfo.setAnimInId(animInId);
        // The engine gets a stored duration only when it is positive, while the model receives 0
        // otherwise.
        if (animInDuration > 0) {
            ret = effect.setTextAttachDuration(2, (int) animInDuration);
            if (ret != 0) {
                return false;
            }
        }
        effectDataModel.mTextAnimInfo.setAnimInDuration(animInDuration > 0 ? (int) animInDuration : 0);
        ret = effect.setTextAttachID(3, animOutId);
        if (ret != 0) {
            return false;
        }
        effectDataModel.mTextAnimInfo.setAnimOutId(animOutId);
        if (animOutDuration > 0) {
            ret = effect.setTextAttachDuration(3, (int) animOutDuration);
            if (ret != 0) {
                return false;
            }
        }
        effectDataModel.mTextAnimInfo.setAnimOutDuration(animOutDuration > 0 ? (int) animOutDuration : 0);
        // Loop gets only its id back, since apply sets no loop duration.
        ret = effect.setTextAttachID(1, animLoopId);
        if (ret != 0) {
            return false;
        }
        effectDataModel.mTextAnimInfo.setAnimLoopId(animLoopId);
        return ret == 0;
    }

    @Override
    public int getGroupId() {
        return effectDataModel.groupId;
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        QEffect effect = BubbleStateFactory.getEffect(modifyContext.getStoryboard(), getGroupId(), mIndex);
        RefreshCallback.RefreshEvent event = new RefreshCallback.RefreshEvent();
        event.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_EFFECT;
        event.effect = effect;
        return event;
    }
}
