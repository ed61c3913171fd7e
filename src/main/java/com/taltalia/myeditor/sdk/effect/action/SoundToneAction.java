/*
 * Changes the sound tone of effects in one group, either a single effect at an index or every
 * effect in the group. Apply writes normalTone. Undo writes lockedTone in single mode, or restores
 * each effect's earlier tone from a snapshot in all mode. Each successful write updates the
 * model's audio info and adds the model to modifiedModels. Apply and undo clear that list first,
 * and buildModifyEvents reports it for reload. The refresh always targets all effects.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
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

/**
 * 修改音乐升降调
 *
 */
public class SoundToneAction extends EditCommand
{

    /**
     * Tone written by undo in single-effect mode.
     */
    private float lockedTone;

    /**
     * Tone written by apply, to one effect or to all of them.
     */
    private float normalTone;

    private int index = 0;

    private int groupId;

    private boolean undoable;

    private boolean applyToAll;

    /**
     * Snapshot of the group's models, taken in all mode while isApplied() is false. Undo reads
     * each effect's earlier tone from it.
     */
    private List<EffectDataModel> originalModels;

    /**
     * Models whose tone the engine accepted during the latest apply or undo.
     */
    private List<EffectDataModel> modifiedModels = new ArrayList<EffectDataModel>();

    public SoundToneAction(int index, int groupId, float normalTone, float lockedTone, boolean applyToAll, boolean undoable)
    {
        this.index = index;
        this.groupId = groupId;
        this.normalTone = normalTone;
        this.lockedTone = lockedTone;
        this.undoable = undoable;
        this.applyToAll = applyToAll;
    }

    private boolean applySoundTone(ModifyContext context, int index, EffectDataModel model, float tone)
    {
        boolean ret = false;

        // The model's tone is changed, and the model collected, only when the engine accepts the
        // tone. A rejected effect is therefore left out of the reload events.
        if (EngineHelper.setSoundTone(context.getStoryboard(), index, this.groupId, tone))
        {
            model.mAudioInfo.soundTone = tone;
            this.modifiedModels.add(model);

            ret = true;
        }

        return ret;
    }

    private boolean applyModels(ModifyContext context, boolean undo)
    {
        List<EffectDataModel> oriModels = context.getEffectModel().getEffectList(this.groupId);

        if (this.applyToAll == false)
        {

            // An out-of-range index fails the command; for example, a group of 3 effects with
            // index 3 returns false.
            if (oriModels.size() <= this.index)
            {
                return false;
            }

            EffectDataModel model = oriModels.get(this.index);

            return applySoundTone(context, this.index, model, !undo ? this.normalTone : this.lockedTone);
        }
        else
        {

            if (isApplied() == false)
            {
                // Cloned before any tone is written, so the snapshot keeps the earlier tones.
                this.originalModels = EffectDataModel.cloneEffectDataLists(oriModels);
            }

            if (undo == false)
            {

                for (int i = 0; i < oriModels.size(); i++)
                {
                    EffectDataModel model = oriModels.get(i);
                    // The result of each write is ignored, so all mode returns true even if some
                    // effects reject the tone.
                    applySoundTone(context, i, model, normalTone);
                }
            }
            else
            {

                for (int i = 0; i < this.originalModels.size(); i++)
                {
                    EffectDataModel model = this.originalModels.get(i);
                    // Writes each snapshot model's own tone back at the same position; for
                    // example, the snapshot's tone at index 2 goes to effect 2. The snapshot
                    // models, not the live ones, are the ones added to modifiedModels.
                    applySoundTone(context, i, model, model.mAudioInfo.soundTone);
                }
            }

            return true;
        }

    }

    @Override
    public boolean apply(ModifyContext context)
    {

        // Cleared first so that the reload events list only the models written by this call.
        this.modifiedModels.clear();

        return applyModels(context, false);
    }

    @Override
    public boolean isUndoable()
    {
        return undoable;
    }

    @Override
    protected List<ModifyEvent> buildModifyEvents()
    {
        List<ModifyEvent> events = new ArrayList<ModifyEvent>();
        List<EffectDataModel> reloadModels = new ArrayList<EffectDataModel>();

        reloadModels.addAll(this.modifiedModels);

        // update reload event
        events.add(new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));

        return events;

    }

    @Override
    protected boolean undo(ModifyContext context)
    {

        this.modifiedModels.clear();

        return applyModels(context, true);
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context)
    {
        RefreshEvent event = new RefreshEvent();

        // A single event covers every effect, so no effect object is attached, even in single
        // mode.
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_ALL;

        return event;
    }

    @Override
    public int getGroupId()
    {
        return this.groupId;
    }

}
