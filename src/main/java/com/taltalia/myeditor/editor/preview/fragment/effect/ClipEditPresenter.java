/*
 * Carries out the clip page's tool actions on the engine storyboard and keeps the clip model cache
 * in step with it. performAction either sends a tool id to one of the private operations or back
 * to the view. Each operation turns list positions into engine indexes, changes the storyboard,
 * mirrors the change into the ClipModelCacheList, then calls onStoryboardChanged before telling
 * the view. init must supply the host first: before that, or after release, getStoryboard returns
 * null and every storyboard operation returns without changes.
 */
package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.content.Context;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;
import com.taltalia.myeditor.sdk.display.sync.ClipModelSync;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The clip edit page's presenter: does the clip operations the page's tools ask for on the
 * storyboard and the clip cache (move, delete, mute, rotate, duplicate, picture animation, multi
 * select) and hands every other tool to the screen, which opens its panel. Positions are the page's
 * list positions (no cover); the engine index is one higher when the storyboard has a cover.
 */
public class ClipEditPresenter extends com.taltalia.myeditor.common.controller.BaseController<ClipEditContract> {

    private final Context context;
    /**
     * Source of the storyboard, the clip cache and the cover flag; null before init and after
     * release, and each helper treats that as having no storyboard.
     */
    private EditorHost editorHost;
    private EditorPlayerCallbacks playerCallbacks;

    public ClipEditPresenter(Context context) {
        this.context = context;
    }

    public void init(EditorHost editorHost, EditorPlayerCallbacks playerCallbacks) {
        this.editorHost = editorHost;
        this.playerCallbacks = playerCallbacks;
    }

    private QStoryboard getStoryboard() {
        return editorHost == null ? null : editorHost.getStoryboard();
    }

    private ClipModelCacheList getClipModels() {
        return editorHost == null ? null : editorHost.getClipModels();
    }

    /**
     * With a cover clip, list position 0 is engine index 1 and position 2 is index 3; without one,
     * positions and indexes are the same.
     */
    private int toEngineIndex(int position) {
        return editorHost != null && editorHost.hasCoverClip() ? position + 1 : position;
    }

    /**
     * Every successful change ends here: the project is flagged as modified and the player is
     * refreshed so the preview shows the new storyboard.
     */
    private void onStoryboardChanged() {
        EngineContext.setProjectModified(true);
        if (playerCallbacks != null) {
            playerCallbacks.refreshPlayer();
        }
    }

    /** Moves the clip at list position from to position to; true when the storyboard changed. */
    public boolean moveClip(int from, int to) {
        QStoryboard storyboard = getStoryboard();
        // Moving a clip onto its own position is a no-op that returns false without touching the
        // engine.
        if (storyboard == null || from == to) {
            return false;
        }
        int fromIndex = toEngineIndex(from);
        int toIndex = toEngineIndex(to);
        QClip clip = ClipUtils.getClip(storyboard, fromIndex);
        // Both ends must name an existing clip, so a target past the last clip is refused rather
        // than appended.
        if (clip == null || ClipUtils.getClip(storyboard, toIndex) == null) {
            return false;
        }
        // A nonzero engine result means failure; the cache and the player are then left untouched.
        if (storyboard.moveClip(clip, toIndex) != 0) {
            return false;
        }
        // The cache mirrors the move: the model is removed at its old index and added back
        // carrying the target index, with a refresh after each step.
        ClipModelCacheList models = getClipModels();
        if (models != null) {
            ClipModel model = models.getModel(fromIndex);
            if (model != null) {
                models.removeClip(fromIndex);
                models.refreshClips();
                model.setmClipIndex(toIndex);
                models.addModel(model);
                models.refreshClips();
            }
        }
        onStoryboardChanged();
        return true;
    }

    /** Removes the clips at these list positions (the last one is never removed: a project keeps a clip). */
    public void deleteClips(List<Integer> positions) {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null || positions == null || positions.isEmpty()) {
            return;
        }
        // Removing from the highest position down keeps the lower positions pointing at the same
        // clips; for [1, 3], clip 3 goes first, so 1 still names its clip. The sorted copy leaves
        // the caller's list unchanged.
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        List<Integer> removed = new ArrayList<>();
        ClipModelCacheList models = getClipModels();
        for (Integer position : sorted) {
            int index = toEngineIndex(position);
            QClip clip = ClipUtils.getClip(storyboard, index);
            // The count is checked again before each removal. With three clips all selected,
            // positions 2 and 1 are removed and 0 is skipped once one clip is left.
            if (clip == null || countVisibleClips(models, storyboard) <= 1) {
                continue;
            }
            if (storyboard.removeClip(clip) == 0) {
                if (models != null) {
                    models.removeClip(index);
                    models.refreshClips();
                }
                // The view receives list positions, in descending order, and only those actually
                // removed.
                removed.add(position);
            }
        }
        // When nothing was removed, there is no modified flag, no player refresh and no callback.
        if (removed.isEmpty()) {
            return;
        }
        onStoryboardChanged();
        if (getMvpView() != null) {
            getMvpView().onClipsRemoved(removed);
        }
    }

    /**
     * The cache's count is preferred, and the engine's count is used only when there is no cache.
     */
    private static int countVisibleClips(ClipModelCacheList models, QStoryboard storyboard) {
        return models != null ? models.getClipCount() : ClipUtils.getClipCount(storyboard);
    }

    /**
     * Does the tool on the clips at these list positions: 1012 multi-select, 1008 delete, 1007
     * mute switch, 1013 rotate by 90 degrees, 1009 duplicate (after the clip), 1017 picture
     * animation switch; any other tool goes to the screen (its panel).
     */
    public void performAction(int toolId, List<Integer> positions) {
        // Every action needs the view, so without one even a deletion is skipped.
        ClipEditContract view = getMvpView();
        if (view == null) {
            return;
        }
        switch (toolId) {
            // Multi-select only changes the page's mode and touches neither the storyboard nor the
            // cache.
            case 1012:
                view.enterMultiMode();
                return;
            case 1008:
                deleteClips(positions);
                return;
            case 1007:
                toggleMute(positions);
                return;
            case 1013:
                rotateClips(positions);
                return;
            case 1009:
                duplicateClip(positions);
                return;
            case 1017:
                toggleAnimation(positions);
                return;
            default:
                view.dispatchToolAction(toolId, positions);
        }
    }

    /**
     * A null list yields an empty one, which every caller treats as nothing to do.
     */
    private List<Integer> toEngineIndexes(List<Integer> positions) {
        List<Integer> indexes = new ArrayList<>();
        if (positions != null) {
            for (Integer position : positions) {
                indexes.add(toEngineIndex(position));
            }
        }
        return indexes;
    }

    /** All on when the first clip's audio is off, else all off. */
    private void toggleMute(List<Integer> positions) {
        QStoryboard storyboard = getStoryboard();
        List<Integer> indexes = toEngineIndexes(positions);
        if (storyboard == null || indexes.isEmpty()) {
            return;
        }
        // The first clip sets the direction for a mixed selection: with clip 0 muted and clip 1
        // audible, both become audible, and the view gets the same flag to show.
        boolean enable = ClipUtils.isAudioOff(storyboard, indexes.get(0));
        for (Integer index : indexes) {
            ClipUtils.setClipAudioEnabled(storyboard, index, enable);
        }
        onStoryboardChanged();
        getMvpView().setAudioEnabled(enable);
        getMvpView().onClipsUpdated(indexes);
    }

    private void rotateClips(List<Integer> positions) {
        QStoryboard storyboard = getStoryboard();
        List<Integer> indexes = toEngineIndexes(positions);
        if (storyboard == null || indexes.isEmpty()) {
            return;
        }
        ClipModelCacheList models = getClipModels();
        for (Integer index : indexes) {
            QClip clip = ClipUtils.getClip(storyboard, index);
            if (clip == null) {
                continue;
            }
            // A rotation that is not an Integer counts as 0. Adding 90 modulo 360 cycles 0, 90,
            // 180, 270 and then back to 0.
            Object rotation = clip.getProperty(ClipUtils.PROP_ROTATION);
            int degrees = rotation instanceof Integer ? (Integer) rotation : 0;
            // The cached model is synced only when the engine accepted the new rotation.
            if (clip.setProperty(ClipUtils.PROP_ROTATION, (degrees + 90) % 360) == 0 && models != null) {
                ClipModel model = models.getClipModel(index);
                if (model != null) {
                    ClipModelSync.syncClip(clip, model);
                }
            }
        }
        // Unlike mute and animation, the view is not called back here; only the player refresh
        // shows the rotation.
        onStoryboardChanged();
    }

    /** Puts a copy of the (first) clip right after it. */
    private void duplicateClip(List<Integer> positions) {
        QStoryboard storyboard = getStoryboard();
        if (storyboard == null || positions == null || positions.isEmpty()) {
            return;
        }
        // Only the first position is duplicated; any others are ignored.
        int position = positions.get(0);
        int index = toEngineIndex(position);
        QClip clip = ClipUtils.getClip(storyboard, index);
        if (clip == null) {
            return;
        }
        Object uniqueId = clip.getProperty(ClipUtils.PROP_UNIQUE_ID);
        // The copy is placed at index + 1, and the source's unique id is passed as text when
        // present. A nonzero result aborts with nothing else changed.
        if (ClipUtils.duplicateClip(storyboard, index + 1, uniqueId == null ? null : uniqueId.toString()) != 0) {
            return;
        }
        ClipModelCacheList models = getClipModels();
        if (models != null) {
            // A fresh model for the new index is filled from the engine's copy before it joins the
            // cache.
            ClipModel model = new ClipModel();
            model.setmClipIndex(index + 1);
            ClipModelSync.syncClip(ClipUtils.getClip(storyboard, index + 1), model);
            models.addModel(model);
            models.refreshClips();
        }
        onStoryboardChanged();
        // The view gets the list position of the source, not the engine index.
        getMvpView().insertClipAfter(position);
    }

    private void toggleAnimation(List<Integer> positions) {
        QStoryboard storyboard = getStoryboard();
        List<Integer> indexes = toEngineIndexes(positions);
        if (storyboard == null || indexes.isEmpty()) {
            return;
        }
        // The first clip's state, inverted, is the target. Since toggleAnimation flips rather than
        // sets, only clips not already in that state are toggled: with the first clip on and the
        // second off, the first is flipped and the second is left as it is.
        boolean enable = !ClipUtils.isAnimationEnabled(storyboard, indexes.get(0));
        for (Integer index : indexes) {
            if (ClipUtils.isAnimationEnabled(storyboard, index) != enable) {
                ClipUtils.toggleAnimation(storyboard, index, null);
            }
        }
        onStoryboardChanged();
        getMvpView().setAnimEnabled(enable);
        getMvpView().onClipsUpdated(indexes);
    }

    /** Of these list positions, the video clips (a speed change does not apply to pictures). */
    public List<Integer> filterIndices(List<Integer> positions) {
        List<Integer> result = new ArrayList<>();
        ClipModelCacheList models = getClipModels();
        if (positions == null) {
            return result;
        }
        for (Integer position : positions) {
            // Positions without a cached model are kept, so with no cache every position passes;
            // the order is preserved.
            ClipModel model = models == null ? null : models.getClipModel(toEngineIndex(position));
            if (model == null || !model.isImage()) {
                result.add(position);
            }
        }
        return result;
    }

    /**
     * Drops the host and the callbacks, so later operations find no storyboard and change nothing.
     */
    public void release() {
        editorHost = null;
        playerCallbacks = null;
    }
}
