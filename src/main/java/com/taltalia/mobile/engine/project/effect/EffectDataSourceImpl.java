/*
 * Keeps a cache of the storyboard's effects as models keyed by group. The cache is rebuilt whole
 * on creation, on every modify notification and on the reload-style calls. Group and id lookups
 * read that cache, while the per-clip list reads its clip live. The cache is swapped under the
 * object's lock, and readers get new lists, so they can change what they receive without touching
 * the cache. Layer queries work on the flattened list of all groups.
 */
package com.taltalia.mobile.engine.project.effect;

import android.util.SparseArray;

import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyListener;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Reads the effects of the context's storyboard (its data clip) into EffectDataModel copies,
 * grouped, and reloads them after every edit.
 */
public class EffectDataSourceImpl implements EffectDataSource, ModifyListener {
    private final ModifyContext context;
    /**
     * Maps a group number to that group's models in storyboard effect order. Only reloadEffects
     * and reset assign it, each time with a new map, never by editing the old one.
     */
    private SparseArray<List<EffectDataModel>> groups = new SparseArray<>();

    public EffectDataSourceImpl(ModifyContext context) {
        this.context = context;
        // Fills the cache at once so lookups work before the first modification; with no
        // storyboard it starts empty.
        reloadEffects();
    }

    @Override
    public synchronized void reloadEffects() {
        SparseArray<List<EffectDataModel>> map = new SparseArray<>();
        QStoryboard sb = context.getStoryboard();
        if (sb != null) {
            QClip data = sb.getDataClip();
            for (int i = 0; i < data.getEffectCount(); i++) {
                QEffect e = data.getEffect(i);
                // An effect whose group property is missing or is not an Integer goes into group
                // 0.
                Object g = e.getProperty(EngineHelper.PROP_GROUP);
                int group = g instanceof Integer ? (Integer) g : 0;
                List<EffectDataModel> list = map.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(group, list);
                }
                list.add(EngineHelper.readEffect(e, group));
            }
        }
        // The new map is built in a local and assigned in one step at the end.
        groups = map;
    }

    @Override
    public void onModify(ModifyOperation operation) {
        // Any modification rebuilds every group, not just the changed one.
        reloadEffects();
    }

    @Override
    public synchronized List<EffectDataModel> getEffectList(int group) {
        List<EffectDataModel> list = groups.get(group);
        // Returns a new list on each call, empty for an unknown group; the models in it are the
        // cached ones.
        return list == null ? new ArrayList<EffectDataModel>() : new ArrayList<>(list);
    }

    /** The effects of the group that sit on the clip at clipIndex (the end clip's title, logo). */
    @Override
    public List<EffectDataModel> getEffectList(int clipIndex, int group) {
        // Not cached and not locked: each call reads the clip's effects of that group straight
        // from the storyboard, and the list is empty when no clip is found at the index.
        List<EffectDataModel> out = new ArrayList<>();
        QClip clip = ClipUtils.getClip(context.getStoryboard(), clipIndex);
        for (int i = 0; clip != null && i < BubbleStateFactory.getEffectCount(clip, group); i++) {
            out.add(EngineHelper.readEffect(BubbleStateFactory.getEffect(clip, group, i), group));
        }
        return out;
    }

    @Override
    public synchronized List<EffectDataModel> getEffectList() {
        List<EffectDataModel> out = new ArrayList<>();
        // SparseArray keeps its keys sorted, so groups come out in ascending group number, each in
        // storyboard order.
        for (int i = 0; i < groups.size(); i++) {
            out.addAll(groups.valueAt(i));
        }
        return out;
    }

    @Override
    public List<EffectDataModel> listEffects(int group) {
        return getEffectList(group);
    }

    @Override
    public List<EffectDataModel> getEffectsOfGroup(int group) {
        return getEffectList(group);
    }

    @Override
    public List<EffectDataModel> getEffects() {
        return getEffectList();
    }

    @Override
    public EffectDataModel getEffect(String uniqueId, int group) {
        // Linear scan of a copy of the group. A null id never matches, so the result is null, and
        // with duplicate ids the first one wins.
        for (EffectDataModel m : getEffectList(group)) {
            if (uniqueId != null && uniqueId.equals(m.getUniqueId())) {
                return m;
            }
        }
        return null;
    }

    @Override
    public EffectDataModel getEffectModel(String uniqueId, int group) {
        return getEffect(uniqueId, group);
    }

    @Override
    public EffectDataModel findEffect(String uniqueId, int group) {
        return getEffect(uniqueId, group);
    }

    @Override
    public int getEffectIndex(String uniqueId, int group) {
        // The index is the position within that group's list, not in the storyboard's full effect
        // list; it is -1 when the id is absent or null.
        List<EffectDataModel> list = getEffectList(group);
        for (int i = 0; i < list.size(); i++) {
            if (uniqueId != null && uniqueId.equals(list.get(i).getUniqueId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int findIndex(String uniqueId, int group) {
        return getEffectIndex(uniqueId, group);
    }

    @Override
    public synchronized SparseArray<List<EffectDataModel>> getAllEffects() {
        // The map is copied but the lists in it are the cached lists themselves.
        return groups.clone();
    }

    @Override
    public SparseArray<List<EffectDataModel>> getEffectGroups() {
        return getAllEffects();
    }

    /** Effects by layer (the whole part of their layer id). */
    @Override
    public Map<Integer, List<EffectDataModel>> getLayerMap() {
        // A linked map: layers appear in the order first met while walking the groups in ascending
        // order, not sorted by layer.
        Map<Integer, List<EffectDataModel>> map = new LinkedHashMap<>();
        for (EffectDataModel m : getEffectList()) {
            // Floors the id, so 3.2 and 3.7 both land in layer 3 and -0.5 lands in -1.
            int layer = (int) Math.floor(m.effectLayerId);
            List<EffectDataModel> list = map.get(layer);
            if (list == null) {
                list = new ArrayList<>();
                map.put(layer, list);
            }
            list.add(m);
        }
        return map;
    }

    @Override
    public Map<Integer, List<EffectDataModel>> getEffectLayerMap() {
        return getLayerMap();
    }

    @Override
    public Map<Integer, List<EffectDataModel>> getBaseLayerMap() {
        return getLayerMap();
    }

    /** The next free layer: one above the highest in use. */
    @Override
    public float getLayerId() {
        // Starting at 0 ignores negative layer ids and gives 1 for a project with no effects; for
        // layers 2.5 and 7.2 the result is floor(7.2) + 1 = 8.
        float max = 0f;
        for (EffectDataModel m : getEffectList()) {
            max = Math.max(max, m.effectLayerId);
        }
        return (float) Math.floor(max) + 1f;
    }

    @Override
    public void notifyEffectChanged() {
        reloadEffects();
    }

    @Override
    public synchronized void reset() {
        // Empties the cache without reading the storyboard; lookups find nothing until the next
        // reload or modification.
        groups = new SparseArray<>();
    }
}
