package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;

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
    public EngineProject projectApi;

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
        this.projectApi = project;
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
        backupModel = model == null ? null : EffectDataModel.copyOf(model);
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

    /**
     * The boards call this (FX: resetSelection, collage: exitEditing) when a bar is tapped, before
     * they switch to it, and the op views when they finish: the effect stays the current one, as
     * the op view's setPopBean binds the model again only for another bar.
     */
    public void clearSelection() {
        unbindModel();
    }

    public void resetSelection() {
        unbindModel();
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

    /** The picker lets go of the effect; it stays the current one (the board goes back to its tools). */
    public void unbindModel() {
        focused = false;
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
        if (start && oldPosInfo != null) {
            // a position change with a baseline kept by updatePosInfo/saveOldPosInfo goes to the engine
            updateEffectPosition(true);
        }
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
        if (oldPosInfo != null) {
            updateEffectPosition(true);
        }
        notifyEffectChanged(false);
    }

    public void recordPosInfo(com.taltalia.mobile.engine.model.effect.EffectPosInfo posInfo) {
        EffectDataModel model = getCurEffectDataModel();
        if (model != null && model.getScaleRotateViewState() != null && posInfo != null) {
            model.getScaleRotateViewState().mEffectPosInfo = new com.taltalia.mobile.engine.model.effect.EffectPosInfo(posInfo);
        }
    }

    /** Key frames of model (the current effect when null) are replaced by ranges, on the project too (undoable). */
    public void updateKeyFrames(ArrayList<EffectKeyFrameRange> ranges, EffectDataModel model) {
        EffectDataModel target = model != null ? model : getCurEffectDataModel();
        if (target != null) {
            EffectDataModel before = getEngineEffect();
            target.keyFrameRanges = ranges == null ? new ArrayList<EffectKeyFrameRange>() : ranges;
            if (project != null) {
                project.execute(new com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand(findEffectIndex(), target, before));
            }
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

    // ---- The op view the controller is bound to (MVP: attachView / bindView) and the helpers
    // the subclasses (SubtitleBoard2, FxController, StickerController, CollageController) use.

    /** Length in ms a newly added effect gets when its template asks for no longer one. */
    public static final int DEFAULT_EFFECT_LENGTH = 3000;

    // the op view this controller drives (subclasses name it boardHost, effectBoardView, effectBoard)
    protected CollageView boardHost;
    protected CollageView effectBoardView;
    protected CollageView effectBoard;
    protected CollageView timelineBoard;
    // length of the effect being added or edited
    protected int currentLength;
    // the key frames of the current effect were written back already
    protected boolean keyFramesSynced;

    public void attachView(CollageView view) {
        this.boardHost = view;
        this.effectBoardView = view;
        this.effectBoard = view;
        this.timelineBoard = view;
    }

    public void bindView(CollageView view) {
        attachView(view);
    }

    public CollageView getBoardHost() {
        return boardHost;
    }

    /** A new effect starts at the playhead. */
    public int getStartPosition() {
        return getCurrentTime();
    }

    /** Length of a new effect from the playhead: see computeEnd. */
    public int computeDuration(ScaleRotateViewState state) {
        return computeEnd(state, getStartPosition());
    }

    /**
     * Length of an effect starting at start: the template's minimum or DEFAULT_EFFECT_LENGTH,
     * whichever is longer, cut at the end of the project (0 when start is at or past the end).
     */
    public int computeEnd(ScaleRotateViewState state, int start) {
        int length = Math.max(state == null ? 0 : state.mMinDuration, DEFAULT_EFFECT_LENGTH);
        if (project == null || project.getStatus() == null) {
            return length;
        }
        int total = project.getStatus().getDuration();
        return Math.max(0, Math.min(length, total - start));
    }

    /** The edit of the current effect is finished: the project's effects are read again. */
    public void commitEdit() {
        keyFramesSynced = true;
        notifyEffectChanged(false);
        dirty = false;
    }

    /** A copy of the current effect as it is now (null when none). */
    public EffectDataModel saveCurrent() {
        return copyCurrentEffect();
    }

    public void notifyChanged() {
        notifyEffectChanged(false);
    }

    /** The op view redraws its state (buttons, trim bar) for the current effect. */
    public void refreshView() {
        if (boardHost != null) {
            boardHost.onStateRefresh();
        }
    }

    public void stopPlayback() {
        if (project != null && project.getStatus() != null && project.getStatus().getCore() != null) {
            project.getStatus().getCore().pause();
        }
    }

    public void stopTimeline() {
        stopPlayback();
    }

    /** The engine changed the range of model; the current effect follows it when it is the same one. */
    public void onEffectRangeChanged(EffectDataModel model) {
        EffectDataModel current = getCurEffectDataModel();
        if (model != null && current != null && model.getUniqueId() != null
                && model.getUniqueId().equals(current.getUniqueId())) {
            setCurEffectDataModel(model, mIndex);
            currentLength = model.getDestRange() == null ? currentLength : model.getDestRange().getmTimeLength();
        }
    }

    /** The board showing this controller became visible. */
    protected void onBoardShow() {
        isActive = true;
    }

    /** An effect can start at pos: inside the project (before its last millisecond). */
    public boolean isValidPosition(int pos) {
        if (pos < 0) {
            return false;
        }
        if (project == null || project.getStatus() == null) {
            return true;
        }
        return pos < project.getStatus().getDuration();
    }

    /** A copy of range cut so that it ends inside the project. */
    public VeRange clampRange(VeRange range) {
        if (range == null) {
            return null;
        }
        VeRange out = new VeRange(range);
        if (project != null && project.getStatus() != null) {
            int total = project.getStatus().getDuration();
            if (out.getmPosition() + out.getmTimeLength() > total) {
                out.setmTimeLength(Math.max(0, total - out.getmPosition()));
            }
        }
        return out;
    }

    /** Key frames past the effect's new length are dropped (key frame times are relative to its start). */
    public void syncKeyFrames(ArrayList<EffectKeyFrameRange> ranges, int length) {
        if (ranges == null) {
            return;
        }
        for (int i = ranges.size() - 1; i >= 0; i--) {
            if (ranges.get(i) != null && ranges.get(i).curTime > length) {
                ranges.remove(i);
            }
        }
        keyFramesSynced = true;
    }

    /** The next selection seeks the player to the effect again. */
    public void resetSeekState() {
        skipSeek = false;
    }

    /** The key frame under the playhead changed: the op view redraws. */
    public void updateKeyFrameTarget() {
        refreshView();
    }

    /** The timeline was moved while this controller edits an effect. */
    protected void onTimelineSeek() {
    }

    /** The board showing this controller was hidden. */
    public void onBoardHide() {
        isActive = false;
    }

    // ---- The same helpers under the names FxController, StickerController, CollageController and
    // MosaicEffectController use.

    // length of the effect being added (fx: effectLength, sticker: defaultDuration)
    protected int effectLength;
    protected int defaultDuration = DEFAULT_EFFECT_LENGTH;
    // where a default-range collage is inserted
    protected int insertPosition;
    // an effect was added in this session / is being added
    protected boolean hasAdded;
    protected boolean isAddingEffect;

    /** An effect can be added at pos: inside the project with at least 100 ms left after it. */
    public boolean canAddAt(int pos) {
        if (!isValidPosition(pos)) {
            return false;
        }
        return project == null || project.getStatus() == null || project.getStatus().getDuration() - pos >= 100;
    }

    public boolean canInsertAt(int pos) {
        return canAddAt(pos);
    }

    public boolean canAddEffect(int pos) {
        return canAddAt(pos);
    }

    /** The range of a duplicate: same length, starting at the playhead, cut at the project end. */
    public VeRange copyRange(VeRange range) {
        int length = range == null ? DEFAULT_EFFECT_LENGTH : range.getmTimeLength();
        return clampRange(new VeRange(getCurrentTime(), length));
    }

    public VeRange getCopyRange(VeRange range) {
        return copyRange(range);
    }

    public VeRange getDuplicateRange(VeRange range) {
        return copyRange(range);
    }

    public void adjustKeyFrames(ArrayList<EffectKeyFrameRange> ranges, int length) {
        syncKeyFrames(ranges, length);
    }

    public void trimKeyFrameRanges(ArrayList<EffectKeyFrameRange> ranges, int length) {
        syncKeyFrames(ranges, length);
    }

    public int getDefaultDuration(ScaleRotateViewState state) {
        return computeDuration(state);
    }

    public int computeLength(ScaleRotateViewState state) {
        return computeDuration(state);
    }

    public int computeDuration(ScaleRotateViewState state, int start) {
        return computeEnd(state, start);
    }

    public int getDuration(ScaleRotateViewState state, int start) {
        return computeEnd(state, start);
    }

    public int getDurationFrom(ScaleRotateViewState state, int start) {
        return computeEnd(state, start);
    }

    // ---- Position edits, deletion and style replacement, as the op views and the subclasses call them.

    // the position before the current touch/flip (the undo baseline of the next committed move)
    protected com.taltalia.mobile.engine.model.effect.EffectPosInfo oldPosInfo;
    // style paths of the last replacement (new, replaced)
    protected String replacedStylePath;
    protected String stylePathBefore;

    /** The engine track an effect of this controller lies on: its group. */
    public int getTrackType() {
        return groupId;
    }

    /** Keeps a copy of pos as the undo baseline of the next committed position change. */
    public void saveOldPosInfo(com.taltalia.mobile.engine.model.effect.EffectPosInfo pos) {
        oldPosInfo = pos == null ? null : new com.taltalia.mobile.engine.model.effect.EffectPosInfo(pos);
    }

    public void savePosInfo(com.taltalia.mobile.engine.model.effect.EffectPosInfo pos) {
        saveOldPosInfo(pos);
    }

    public void updatePosInfo(com.taltalia.mobile.engine.model.effect.EffectPosInfo pos) {
        saveOldPosInfo(pos);
    }

    /**
     * Sends the current effect's position to the engine. A committed change is undoable back to
     * the baseline kept by saveOldPosInfo (which is then used up); an uncommitted one (a drag step)
     * is not. Without a baseline the change is sent as not undoable.
     */
    public void updateEffectPosition(boolean commit) {
        EffectDataModel model = getCurEffectDataModel();
        if (model == null || project == null || model.getScaleRotateViewState() == null) {
            return;
        }
        com.taltalia.mobile.engine.model.effect.EffectPosInfo undo = commit ? oldPosInfo : null;
        project.execute(new com.taltalia.myeditor.sdk.effect.action.EffectPosAction(findEffectIndex(), model,
                model.getScaleRotateViewState().mEffectPosInfo, undo));
        dirty = true;
        if (commit) {
            oldPosInfo = null;
        }
    }

    // the board keeps the current effect selected after a delete (CollageOpView2 turns it off first)
    protected boolean keepSelection;

    public void setKeepSelection(boolean keep) {
        keepSelection = keep;
    }

    /** Removes the current effect from the project (undoable) and, unless keepSelection, lets go of it. */
    public void deleteEffect() {
        EffectDataModel model = getCurEffectDataModel();
        if (model == null || project == null) {
            return;
        }
        project.execute(new com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand(findEffectIndex(), EffectDataModel.copyOf(model)));
        focused = false;
        isEditing = false;
        if (!keepSelection) {
            releaseCurEffect();
        }
    }

    public void deleteCurrentEffect() {
        deleteEffect();
    }

    public void deleteCurrent() {
        deleteEffect();
    }

    /** The effect loses the board's focus; it stays the current one (the op views read it right after). */
    public void releaseFocus() {
        focused = false;
    }

    public void resetFocus() {
        clearFocus();
    }

    public void setFocusEnabled(boolean enabled) {
        focused = enabled;
    }

    /** Makes model (one removed and re-added, e.g. for a preset change) the current effect again. */
    public void restoreCurEffect(EffectDataModel model) {
        setCurEffectDataModel(model, mIndex);
    }

    public EffectDataModel copyCurEffectDataModel() {
        return copyCurrentEffect();
    }

    /** The previous state of the current effect: the copy taken before the edit (null if none). */
    public EffectDataModel getPreviousEffect() {
        return backupModel;
    }

    public EffectDataModel getEffectSnapshot() {
        return copyCurrentEffect();
    }

    /** The style editor was opened for the current effect. */
    public void enterEditMode() {
        setEditing(true);
        focused = getCurEffectDataModel() != null;
    }

    /** Key frames are about to change: the current effect is kept as the state to go back to. */
    public void saveKeyFrameState() {
        copyCurrentEffect();
    }

    /** The op view (or another CollageView) that shows this controller. */
    public void bindHost(Object host) {
        if (host instanceof CollageView) {
            attachView((CollageView) host);
        }
    }

    /**
     * Carries the placement of the replaced state (source) onto the new one (target) when inPlace
     * is set: centre, angle and flips. The new template keeps its own size. Nothing happens when
     * either state is null or inPlace is false (the caller then places the new state itself).
     */
    public void inheritState(boolean inPlace, ScaleRotateViewState target, ScaleRotateViewState source) {
        if (!inPlace || target == null || source == null || target.mEffectPosInfo == null
                || source.mEffectPosInfo == null) {
            return;
        }
        target.mEffectPosInfo.centerPosX = source.mEffectPosInfo.centerPosX;
        target.mEffectPosInfo.centerPosY = source.mEffectPosInfo.centerPosY;
        target.mEffectPosInfo.degree = source.mEffectPosInfo.degree;
        target.mEffectPosInfo.isHorFlip = source.mEffectPosInfo.isHorFlip;
        target.mEffectPosInfo.isVerFlip = source.mEffectPosInfo.isVerFlip;
    }

    public void syncState(boolean inPlace, ScaleRotateViewState target, ScaleRotateViewState source) {
        inheritState(inPlace, target, source);
    }

    public void applyStateChange(boolean inPlace, ScaleRotateViewState target, ScaleRotateViewState source) {
        inheritState(inPlace, target, source);
    }

    public void copyProperties(boolean inPlace, ScaleRotateViewState target, ScaleRotateViewState source) {
        inheritState(inPlace, target, source);
    }

    /** The current effect's style was replaced (newPath took oldPath's place). */
    public void onStylePathChanged(String newPath, String oldPath, String extra) {
        replacedStylePath = newPath;
        stylePathBefore = oldPath;
    }

    public void onStyleReplaced(String newPath, String oldPath, String extra) {
        onStylePathChanged(newPath, oldPath, extra);
    }

    /** A copy of the current effect's position (null when there is none). */
    public com.taltalia.mobile.engine.model.effect.EffectPosInfo getEffectPosInfo() {
        EffectDataModel model = getCurEffectDataModel();
        if (model == null || model.getScaleRotateViewState() == null || model.getScaleRotateViewState().mEffectPosInfo == null) {
            return null;
        }
        return new com.taltalia.mobile.engine.model.effect.EffectPosInfo(model.getScaleRotateViewState().mEffectPosInfo);
    }

    /** Where a new or copied effect starts: the playhead. */
    public int getInsertPosition() {
        return getStartPosition();
    }

    /** A copy of the current effect is kept before it is duplicated or changed. */
    public void saveCurrentState() {
        saveCurrent();
    }

    /** The kept copy and position baseline of the previous edit are dropped (a new edit starts). */
    public void discardEffectModel() {
        backupModel = null;
        oldPosInfo = null;
    }

    /** An operation on the current effect was sent to the project: the op view shows the new state. */
    public void onOperationSent() {
        dirty = true;
        refreshView();
    }

    /** The engine added the current effect at a fixed index: playback stops before the preview restarts. */
    public void onEffectAdded() {
        stopPlayback();
    }

    public void refreshTimelineState() {
        notifyChanged();
    }

    public void refreshEffectView() {
        refreshView();
    }

    public void updateTimelineSelection() {
        notifyChanged();
    }

    public void refreshKeyFrameView() {
        refreshView();
    }

    public void refreshTimeline() {
        notifyChanged();
    }

    public void updateFakeLayer() {
        refreshView();
    }

    public void refreshState() {
        refreshView();
    }

    /** The current effect's style was replaced: the key frame target follows the new state. */
    public void onEffectReplaced() {
        updateKeyFrameTarget();
    }

    public void onRangeChanged(EffectDataModel model) {
        onEffectRangeChanged(model);
    }

    /** The touch layer over the player, as the bound op view has it (null when none is bound). */
    protected com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi getFakeLayerApi() {
        return boardHost == null ? null : boardHost.getFakeLayerApi();
    }

    /** Whether an effect can start at currentTime (see canAddAt). */
    public boolean checkDurationEnough(int currentTime) {
        return canAddAt(currentTime);
    }
}
