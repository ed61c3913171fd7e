package com.taltalia.myeditor.sdk.editor.cache;

import com.taltalia.mobile.engine.model.ClipModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The clip models of a storyboard in storyboard order. Each model carries its storyboard index
 * (getmClipIndex); refreshClips renumbers them after an insert or removal.
 */
public class ClipModelCacheList {
    private final List<ClipModel> models = new ArrayList<>();
    private final Set<Integer> preparedIndexes = new HashSet<>();
    private boolean dirty;

    public ClipModelCacheList() {
    }

    public synchronized int getCount() {
        return models.size();
    }

    public synchronized int getClipCount() {
        int count = 0;
        for (ClipModel model : models) {
            if (model != null && !model.isCover()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The model at a list position, or null outside the list.
     */
    public synchronized ClipModel getModel(int position) {
        if (position < 0 || position >= models.size()) {
            return null;
        }
        return models.get(position);
    }

    /**
     * The model with the given storyboard index, or the one at that position when no model
     * carries the index.
     */
    public synchronized ClipModel getClipModel(int clipIndex) {
        for (ClipModel model : models) {
            if (model != null && model.getmClipIndex() == clipIndex) {
                return model;
            }
        }
        return getModel(clipIndex);
    }

    /**
     * Inserts the model at its storyboard index (appends when the index is past the end).
     */
    public synchronized void addModel(ClipModel model) {
        if (model == null) {
            return;
        }
        int index = model.getmClipIndex();
        if (index < 0 || index > models.size()) {
            models.add(model);
        } else {
            models.add(index, model);
        }
    }

    public synchronized void removeClip(int clipIndex) {
        for (int i = 0; i < models.size(); i++) {
            ClipModel model = models.get(i);
            if (model != null && model.getmClipIndex() == clipIndex) {
                models.remove(i);
                preparedIndexes.remove(clipIndex);
                return;
            }
        }
        if (clipIndex >= 0 && clipIndex < models.size()) {
            models.remove(clipIndex);
            preparedIndexes.remove(clipIndex);
        }
    }

    /**
     * Marks the clip's thumbnails as wanted; nothing is decoded until they are shown.
     */
    public synchronized void prepareClip(int clipIndex) {
        preparedIndexes.add(clipIndex);
    }

    public synchronized void releaseClip(int clipIndex) {
        preparedIndexes.remove(clipIndex);
    }

    public synchronized boolean isPrepared(int clipIndex) {
        return preparedIndexes.contains(clipIndex);
    }

    /**
     * Renumbers the models 0..n-1 in list order.
     */
    public synchronized void refreshClips() {
        preparedIndexes.clear();
        for (int i = 0; i < models.size(); i++) {
            ClipModel model = models.get(i);
            if (model != null) {
                model.setmClipIndex(i);
            }
        }
    }

    /**
     * Marks the cached models as changed by an edit (a theme applied ...), so the project is saved
     * again.
     */
    public synchronized void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public synchronized void releaseAll() {
        models.clear();
        preparedIndexes.clear();
    }
}
