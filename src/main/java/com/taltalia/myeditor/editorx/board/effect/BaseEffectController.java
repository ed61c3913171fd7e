package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BoardManager;

import java.util.ArrayList;

/**
 * Base of the controllers behind the effect boards (fx, sticker, subtitle, collage, mosaic). A
 * controller edits the effects of one engine group (groupId) of the project and keeps the effect
 * being edited and its index in the group.
 *
 * The controllers name the effect being edited effectModel, currentEffect or currentModel and the
 * project project, workSpace or engineProject; setProject fills the project names, and
 * getCurEffectDataModel answers whichever effect name the controller has set.
 */
public abstract class BaseEffectController {

    protected final int groupId;
    public BoardManager boardManager;

    public EngineProject project;
    public EngineProject workSpace;
    public EngineProject engineProject;

    // the effect being edited (null when none)
    protected EffectDataModel effectModel;
    protected EffectDataModel currentEffect;
    protected EffectDataModel currentModel;
    // index of that effect in its group, -1 when none
    protected int mIndex = -1;
    // true once the controller has sent a change to the engine
    protected boolean dirty;
    protected boolean isEditing;
    protected boolean isActive;

    public BaseEffectController(int groupId, BoardManager boardManager) {
        this.groupId = groupId;
        this.boardManager = boardManager;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setProject(EngineProject project) {
        this.project = project;
        this.workSpace = project;
        this.engineProject = project;
    }

    public EngineProject getProject() {
        return project;
    }

    public EffectDataModel getCurEffectDataModel() {
        if (effectModel != null) {
            return effectModel;
        }
        return currentEffect != null ? currentEffect : currentModel;
    }

    public EffectDataModel getCurrentEffect() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getEffectModel() {
        return getCurEffectDataModel();
    }

    /** Makes model the effect being edited, at index in its group. */
    public void setCurEffectDataModel(EffectDataModel model, int index) {
        this.effectModel = model;
        this.currentEffect = model;
        this.currentModel = model;
        this.mIndex = model == null ? -1 : index;
    }

    public int getCurEffectIndex() {
        return mIndex;
    }

    public boolean hasCurrentEffect() {
        return getCurEffectDataModel() != null;
    }

    public boolean hasCurEffect() {
        return hasCurrentEffect();
    }

    public boolean hasSelectedEffect() {
        return hasCurrentEffect();
    }

    /** Forgets the effect being edited; the project keeps it. */
    public void releaseCurEffect() {
        setCurEffectDataModel(null, -1);
        isEditing = false;
    }

    public void setEditing(boolean editing) {
        this.isEditing = editing;
    }

    public void setEditMode(boolean editing) {
        setEditing(editing);
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    /** The player position in ms, 0 before a project is set. */
    public int getCurrentTime() {
        if (project == null || project.getStatus() == null || project.getStatus().getCore() == null) {
            return 0;
        }
        return project.getStatus().getCore().getCurrentPosition();
    }

    public int getPlayerCurrentTime() {
        return getCurrentTime();
    }

    public int getPlayerTime() {
        return getCurrentTime();
    }

    public void onResume() {
        isActive = true;
    }

    public void onPause() {
        isActive = false;
    }

    public void onDestroy() {
        isActive = false;
    }

    // ---- What the op views (ExpandSelectView, ExpandCollageView, FxOpView ...), the key frame
    // editor and the boards call on their controller, under the names they use.

    // the board shows its edit (second level) bar for the bound effect
    protected boolean focused;
    // preview of the effect being edited in the player
    protected boolean previewEnabled = true;
    // a template replace of the current effect is in progress
    protected boolean replacing;
    // key frame edits write all frames (mosaic) instead of the one under the playhead
    protected boolean updateAllFrames;
    // the next selection does not seek the player to the effect
    protected boolean skipSeek;
    // the track picked in the player before the gallery opens (collage photo)
    public int selectedTrackId = -1;
    // the last data a board handed to load/bindData
    protected Object boardData;
    // copy of the current effect taken before an edit, for restore
    protected EffectDataModel backupModel;

    public EffectDataModel getCurrentModel() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getCurEffect() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getBoardModel() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getTargetModel() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getEffectState() {
        return getCurEffectDataModel();
    }

    public EffectDataModel getDragContext() {
        return getCurEffectDataModel();
    }

    public void setCurEffect(EffectDataModel model, int index) {
        setCurEffectDataModel(model, index);
    }

    public void bindModel(EffectDataModel model, int index) {
        setCurEffectDataModel(model, index);
        focused = model != null;
    }

    public void updateCurEffect(EffectDataModel model, int index) {
        setCurEffectDataModel(model, index);
    }

    public int getLayerIndex() {
        return mIndex;
    }

    public int getEffectIndex() {
        return mIndex;
    }

    /** Index of the current effect in its group as the project has it now (-1 when none). */
    public int findEffectIndex() {
        EffectDataModel model = getCurEffectDataModel();
        if (model == null || project == null || project.getAudioModel() == null) {
            return mIndex;
        }
        int index = project.getAudioModel().getEffectIndex(model.getUniqueId(), groupId);
        return index >= 0 ? index : mIndex;
    }

    public int getEffectGroup() {
        return groupId;
    }

    public EngineProject getProjectApi() {
        return project;
    }

    public void setProjectApi(EngineProject project) {
        setProject(project);
    }

    public EngineProject getProjectForTime() {
        return project;
    }

    public PlayerApi getPlayerService() {
        return project == null ? null : project.getStatus();
    }

    public int getPlayheadPosition() {
        return getCurrentTime();
    }

    /** A copy of the current effect (null when none), taken before an edit. */
    public EffectDataModel copyCurrentEffect() {
        EffectDataModel model = getCurEffectDataModel();
        backupModel = model == null ? null : model.clone();
        return backupModel;
    }

    public EffectDataModel copyEffectModel() {
        return copyCurrentEffect();
    }

    public EffectDataModel copyCurrentModel() {
        return copyCurrentEffect();
    }

    public EffectDataModel snapshotEffect() {
        return copyCurrentEffect();
    }

    /** Back to the copy taken by copyCurrentEffect, if any. */
    public void restoreEffect() {
        if (backupModel != null) {
            setCurEffectDataModel(backupModel, mIndex);
            notifyEffectChanged(false);
        }
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    /** The effect stays in the project, the board only lets go of it. */
    public void clearFocus() {
        focused = false;
        releaseCurEffect();
    }

    public void clearSelection() {
        clearFocus();
    }

    public void resetSelection() {
        clearFocus();
    }

    public void refreshSelection() {
        EffectDataModel model = getCurEffectDataModel();
        if (model != null && project != null && project.getAudioModel() != null) {
            EffectDataModel fresh = project.getAudioModel().getEffect(model.getUniqueId(), groupId);
            if (fresh != null) {
                setCurEffectDataModel(fresh, findEffectIndex());
            }
        }
    }

    public void unbindModel() {
        releaseCurEffect();
    }

    public void clearEditState() {
        isEditing = false;
        focused = false;
    }

    public void resetEditState() {
        clearEditState();
    }

    public void exitEditing() {
        clearEditState();
        releaseCurEffect();
    }

    public void onExit() {
        exitEditing();
        previewEnabled = false;
    }

    /** The chooser is shown: nothing is edited until an effect is picked or added. */
    public void prepareChooseView() {
        isEditing = false;
    }

    public void prepareStyleEdit() {
        setEditing(true);
        copyCurrentEffect();
    }

    public void prepareReplace() {
        replacing = true;
        copyCurrentEffect();
    }

    public void startReplace() {
        prepareReplace();
    }

    public boolean isReplacing() {
        return replacing;
    }

    public void prepareKeyFrameUpdate() {
        dirty = true;
    }

    public void prepareKeyFrameChange() {
        prepareKeyFrameUpdate();
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    public void setUpdateAllFrames(boolean all) {
        this.updateAllFrames = all;
    }

    public void setSkipSeek(boolean skip) {
        this.skipSeek = skip;
    }

    /** A bound effect has the edit bar (second level) to go back to. */
    public boolean hasSecondLevel() {
        return hasCurrentEffect();
    }

    public void load(Object data) {
        this.boardData = data;
    }

    public void bindData(Object data) {
        load(data);
    }

    /** The current effect changed: the project's effect list is read again. */
    public void notifyEffectChanged(boolean start) {
        dirty = true;
        if (project != null && project.getAudioModel() != null) {
            project.getAudioModel().notifyEffectChanged();
        }
    }

    public void notifyEffectChanged() {
        notifyEffectChanged(false);
    }

    public void notifyModelChanged() {
        notifyEffectChanged(false);
    }

    public void refresh() {
        notifyEffectChanged(false);
    }

    public void refreshEffect(boolean start) {
        notifyEffectChanged(start);
    }

    /** The position of the current effect was set on the layer; applyForAll is kept by subtitles. */
    public void applyPosInfo(boolean applyForAll) {
        notifyEffectChanged(false);
    }

    public void recordPosInfo(com.taltalia.mobile.engine.model.effect.EffectPosInfo posInfo) {
        EffectDataModel model = getCurEffectDataModel();
        if (model != null && model.getScaleRotateViewState() != null && posInfo != null) {
            model.getScaleRotateViewState().mEffectPosInfo = new com.taltalia.mobile.engine.model.effect.EffectPosInfo(posInfo);
        }
    }

    /** Key frames of model (the current effect when null) are replaced by ranges. */
    public void updateKeyFrames(ArrayList<EffectKeyFrameRange> ranges, EffectDataModel model) {
        EffectDataModel target = model != null ? model : getCurEffectDataModel();
        if (target != null) {
            target.keyFrameRanges = ranges == null ? new ArrayList<EffectKeyFrameRange>() : ranges;
            notifyEffectChanged(false);
        }
    }

    /** The engine's copy of the current effect, as the project has it now. */
    public EffectDataModel getEngineEffect() {
        EffectDataModel model = getCurEffectDataModel();
        if (model == null || project == null || project.getAudioModel() == null) {
            return model;
        }
        EffectDataModel engine = project.getAudioModel().getEffect(model.getUniqueId(), groupId);
        return engine != null ? engine : model;
    }
}
