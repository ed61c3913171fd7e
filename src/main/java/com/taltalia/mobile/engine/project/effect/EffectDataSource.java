package com.taltalia.mobile.engine.project.effect;

import android.util.SparseArray;

import com.taltalia.mobile.engine.model.EffectDataModel;

import java.util.List;
import java.util.Map;

/**
 * The open project's effects as EffectDataModel copies, by group and by layer, kept in step with
 * the storyboard.
 */
public interface EffectDataSource {
    List<EffectDataModel> getEffectList(int group);

    List<EffectDataModel> getEffectList(int group, int layer);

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
}
