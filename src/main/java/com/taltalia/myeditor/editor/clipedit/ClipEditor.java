package com.taltalia.myeditor.editor.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.clip.range.RangeClip;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The editor behind the older editor's clip panels (speed, transition, magic sound ...): the
 * editor host plus the clip being edited (focus index) and the clips selected with it, and the
 * undo record of a clip operation.
 */
public class ClipEditor extends EditorHost {

    private int focusIndex;
    private final List<Integer> selectedIndexes = new ArrayList<>();
    private TODOParamModel clipParams;

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * Sets the focused clip; with movePlayer the player is also put at that clip's start.
     */
    public void setFocusIndex(int focusIndex, boolean movePlayer) {
        this.focusIndex = focusIndex;
        if (movePlayer && getStoryboard() != null) {
            setPlayerPosition(ClipUtils.getClipStartPos(getStoryboard(), focusIndex));
        }
    }

    /** The panel was opened on one clip (no multi-selection). */
    public boolean isSingleClipMode() {
        return selectedIndexes.size() <= 1;
    }

    public EditorProjectManager getProjectMgr() {
        return getProjectData();
    }

    /** The clips an operation applies to: the selection, or the focused clip alone when none is selected. */
    public List<Integer> getSelectedIndexes() {
        if (selectedIndexes.isEmpty()) {
            List<Integer> focus = new ArrayList<>();
            focus.add(focusIndex);
            return focus;
        }
        return new ArrayList<>(selectedIndexes);
    }

    public List<Integer> getSelectedClipIndexes() {
        return getSelectedIndexes();
    }

    public void setSelectedIndexes(List<Integer> indexes) {
        selectedIndexes.clear();
        if (indexes != null) {
            selectedIndexes.addAll(indexes);
        }
    }

    public int getClipCount() {
        QStoryboard storyboard = getStoryboard();
        return storyboard == null ? 0 : ClipUtils.getClipCount(storyboard);
    }

    /** "Apply to all" makes sense only with more than one clip. */
    public boolean canApplyAll() {
        return getClipCount() > 1;
    }

    /**
     * Records the clip operation in the undo history: the type, the clips it touches (every clip
     * when applied to all, else the selection) and the project state; a virtual record is committed
     * or discarded later (UndoRedoManager).
     */
    public void recordOperation(BgmActionType type, boolean applyToAll, boolean virtual) {
        List<Integer> indexes;
        if (applyToAll) {
            indexes = new ArrayList<>();
            int count = getClipCount();
            for (int i = 0; i < count; i++) {
                indexes.add(i);
            }
        } else {
            indexes = getSelectedIndexes();
        }
        RangeClip record = new RangeClip.Builder()
                .setProjectItem(getProjectData() == null ? null : getProjectData().getProjectState())
                .setTrack(type)
                .setStreamType(0)
                .setIndices(indexes)
                .build();
        UndoRedoManager.getInstance().insert(record, virtual);
    }

    /** Same as recordOperation (the transition panel's name). */
    public void recordHistory(BgmActionType type, boolean applyToAll, boolean virtual) {
        recordOperation(type, applyToAll, virtual);
    }

    /** The storyboard the clip panels edit (the speed panel's name). */
    public QStoryboard getEngine() {
        return getStoryboard();
    }

    /** The storyboard as the magic-sound panel reads its clip count from it. */
    public QStoryboard getStoryboardModel() {
        return getStoryboard();
    }

    /** The focused clip in the storyboard, or null. */
    public QClip getFocusClip() {
        return ClipUtils.getClip(getStoryboard(), focusIndex);
    }

    /** The storyboard's clips as models (the player's preview actions carry them). */
    public List<ClipModelV2> getClipList() {
        return ClipUtils.getClipList(getStoryboard());
    }

    public ClipModelCacheList getClipModelCacheList() {
        return getEngineService();
    }

    /**
     * The storyboard index of the position-th clip that is not a cover (the clip list a user sees
     * has no covers); -1 when there is no such clip.
     */
    public int getClipIndexAt(int position) {
        ClipModelCacheList models = getEngineService();
        if (models == null) {
            return -1;
        }
        int seen = 0;
        for (int i = 0; i < models.getCount(); i++) {
            ClipModel model = models.getModel(i);
            if (model == null || model.isCover()) {
                continue;
            }
            if (seen == position) {
                return i;
            }
            seen++;
        }
        return -1;
    }

    /** The todo parameters the panel was opened with (e.g. a preset speed), or null. */
    public TODOParamModel getClipParams() {
        return clipParams;
    }

    public void setClipParams(TODOParamModel clipParams) {
        this.clipParams = clipParams;
    }

    /** The "apply to all" switch is shown only when there is more than one clip. */
    public boolean isApplyAllVisible() {
        return canApplyAll();
    }

    public void pauseEditor() {
        pausePlayer();
    }

    /**
     * Called by the panels before they leave or apply: the preview stops where it is, so the
     * change is made on a still player.
     */
    public void saveState() {
        pausePlayer();
    }

    /** Same as recordOperation (the speed panel's name). */
    public void setActionState(BgmActionType type, boolean applyToAll, boolean virtual) {
        recordOperation(type, applyToAll, virtual);
    }
}
