package com.taltalia.mobile.engine.project.effect;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The open project's effects as EffectDataModel copies, by group and by layer, kept in step with
 * the storyboard.
 */
public interface EffectDataSource {
    List<EffectDataModel> getEffectList(int group);

    List<EffectDataModel> getEffectList(int clipIndex, int group);

    List<EffectDataModel> getEffectList();

    List<EffectDataModel> listEffects(int group);

    List<EffectDataModel> getEffectsOfGroup(int group);

    List<EffectDataModel> getEffects();

    EffectDataModel getEffect(String uniqueId, int group);

    EffectDataModel getEffectModel(String uniqueId, int group);

    EffectDataModel findEffect(String uniqueId, int group);

    int getEffectIndex(String uniqueId, int group);

    int findIndex(String uniqueId, int group);

    SparseArray<List<EffectDataModel>> getAllEffects();

    SparseArray<List<EffectDataModel>> getEffectGroups();

    Map<Integer, List<EffectDataModel>> getLayerMap();

    Map<Integer, List<EffectDataModel>> getEffectLayerMap();

    Map<Integer, List<EffectDataModel>> getBaseLayerMap();

    float getLayerId();

    void reloadEffects();

    void notifyEffectChanged();

    void reset();

    // Names the editor callers use for the lookups above.

    default EffectDataModel findModel(String uniqueId, int group) {
        return getEffect(uniqueId, group);
    }

    default EffectDataModel findEffectById(String uniqueId, int group) {
        return getEffect(uniqueId, group);
    }

    default int findModelIndex(String uniqueId, int group) {
        return getEffectIndex(uniqueId, group);
    }

    default List<EffectDataModel> getEffectsByGroup(int group) {
        return getEffectList(group);
    }

    /** Start of a group of edits that are reloaded together: the models are read afresh. */
    default void beginBatchUpdate() {
        reloadEffects();
    }

    /** Drops the cached models: they are read again from the storyboard. */
    default void clearEffects() {
        reloadEffects();
    }

    /** Forgets edits not written to the storyboard: the models are read again from it. */
    default void resetEditing() {
        reloadEffects();
    }

    /**
     * The top effect (highest layer) shown at time (ms) whose area on a preview of that size holds
     * the point; null when there is none.
     */
    default EffectDataModel getEffectAtPoint(Point point, int time, VeMSize previewSize) {
        return hitTest(point, time, previewSize, true);
    }

    /** The top effect whose area holds the point, whatever time it is shown at; null when none. */
    default EffectDataModel getEffectInLayer(Point point, int time, VeMSize previewSize) {
        return hitTest(point, time, previewSize, false);
    }

    default EffectDataModel hitTest(Point point, int time, VeMSize previewSize, boolean checkTime) {
        if (point == null || previewSize == null) {
            return null;
        }
        List<EffectDataModel> all = new ArrayList<>(getEffectList());
        Collections.sort(all, (a, b) -> Float.compare(b.effectLayerId, a.effectLayerId));
        for (EffectDataModel model : all) {
            if (model == null || model.getScaleRotateViewState() == null) {
                continue;
            }
            if (checkTime && model.getDestRange() != null && model.getDestRange().getmTimeLength() > 0
                    && !model.getDestRange().contains(time)) {
                continue;
            }
            EffectPosInfo pos = getEffectPosInfo(model.groupId, time, model);
            Rect rect = pos == null ? null : pos.getRectByDisplaySize(previewSize);
            if (rect != null && rect.contains(point.x, point.y)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Where the model's effect is at time (ms): its stored position, moved between its key frames
     * (centre, rotation and scale interpolated by time) when it has any. Null without a position.
     * The first argument (the callers pass the effect index or group) is not needed for that.
     */
    default EffectPosInfo getEffectPosInfo(int indexOrGroup, int time, EffectDataModel model) {
        if (model == null || model.getScaleRotateViewState() == null
                || model.getScaleRotateViewState().mEffectPosInfo == null) {
            return null;
        }
        EffectPosInfo pos = new EffectPosInfo(model.getScaleRotateViewState().mEffectPosInfo);
        List<EffectKeyFrameRange> frames = model.keyFrameRanges;
        if (frames == null || frames.isEmpty()) {
            return pos;
        }
        EffectKeyFrameRange before = null;
        EffectKeyFrameRange after = null;
        for (EffectKeyFrameRange f : frames) {
            if (f == null) {
                continue;
            }
            if (f.curTime <= time && (before == null || f.curTime > before.curTime)) {
                before = f;
            }
            if (f.curTime >= time && (after == null || f.curTime < after.curTime)) {
                after = f;
            }
        }
        if (before == null) {
            before = after;
        }
        if (after == null) {
            after = before;
        }
        if (before == null) {
            return pos;
        }
        float t = after.curTime == before.curTime ? 0f : (time - before.curTime) / (float) (after.curTime - before.curTime);
        float baseWidth = pos.width;
        float baseHeight = pos.height;
        pos.centerPosX = before.centerX + (after.centerX - before.centerX) * t;
        pos.centerPosY = before.centerY + (after.centerY - before.centerY) * t;
        pos.degree = before.rotation + (after.rotation - before.rotation) * t;
        float sx = before.scaleX + (after.scaleX - before.scaleX) * t;
        float sy = before.scaleY + (after.scaleY - before.scaleY) * t;
        if (sx > 0 && sy > 0) {
            pos.width = baseWidth * sx;
            pos.height = baseHeight * sy;
        }
        return pos;
    }

    default EffectPosInfo getKeyFramePosInfo(int group, int time, EffectDataModel model) {
        return getEffectPosInfo(group, time, model);
    }

    default EffectPosInfo getPosInfo(int index, int time, EffectDataModel model) {
        return getEffectPosInfo(index, time, model);
    }

    default EffectPosInfo resolvePosInfo(int layerIndex, int time, EffectDataModel model) {
        return getEffectPosInfo(layerIndex, time, model);
    }
}
