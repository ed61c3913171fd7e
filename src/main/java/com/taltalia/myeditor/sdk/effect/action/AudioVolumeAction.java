/*
 * Changes the audio volume of one effect through the engine as an edit command that can be undone
 * to a stored earlier volume. Both apply and undo go through setVolume, which writes to the engine
 * first and mirrors the value into the cloned model only on success. createUpdateOps then asks for
 * that clone to be reloaded in its group, while buildResult requests only a display refresh.
 */
package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.command.EditCommand;

import java.util.ArrayList;
import java.util.List;

public class AudioVolumeAction extends EditCommand {
    private int index;
    private int primaryVolume;
    private int restoreVolume;

    /**
     * newVolume is written by apply and oldVolume by undo; a negative oldVolume marks the command
     * as not undoable.
     */
    public AudioVolumeAction(int i, EffectDataModel effectDataModel, int newVolume, int oldVolume) {
        this.index = i;
        try {
            this.effectDataModel = effectDataModel.clone();
        } catch (Throwable th) {
        }
        this.primaryVolume = newVolume;
        this.restoreVolume = oldVolume;
    }

    /**
     * Returns false without calling the engine when the clone is missing, and on any nonzero
     * engine result, leaving audioVolume unchanged in both cases.
     */
    private boolean setVolume(ModifyContext modifyContext, int i) {
        if (this.effectDataModel == null) {
            return false;
        }
        if (EngineHelper.setAudioVolume(modifyContext.getStoryboard(), getGroupId(), this.index, i) != 0) {
            return false;
        }
        this.effectDataModel.audioVolume = i;
        return true;
    }

    @Override
    public boolean apply(ModifyContext modifyContext) {
        return setVolume(modifyContext, this.primaryVolume);
    }

    @Override
    public boolean isUndoable() {
        // For example, oldVolume 40 allows undo back to 40, while -1 turns undo off.
        return this.restoreVolume >= 0;
    }

    @Override
    public boolean isMergeable() {
        return false;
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
        return setVolume(modifyContext, this.restoreVolume);
    }

    @Override
    protected RefreshCallback.RefreshEvent buildResult(ModifyContext modifyContext) {
        RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
        refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REFRESH_DISPLAY;
        return refreshEvent;
    }

    @Override
    public int getGroupId() {
        return this.effectDataModel.groupId;
    }

    @Override
    protected List<ModifyOperation.ModifyEvent> createUpdateOps() {
        ArrayList events = new ArrayList();
        ArrayList reloadModels = new ArrayList();
        reloadModels.add(this.effectDataModel);
        events.add(new ModifyOperation.EffectReloadEvent(ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE, getGroupId(), reloadModels));
        return events;
    }
}
