package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BoardManager;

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
}
