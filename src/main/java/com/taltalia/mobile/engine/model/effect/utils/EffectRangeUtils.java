package com.taltalia.mobile.engine.model.effect.utils;

import android.util.SparseArray;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Timeline lines of effects. An effect's layer id is LAYER_ID_INIT + its line (0 = first line)
 * plus a small fraction (ADD_LENGTH steps) that orders effects inside a line; the timeline shows
 * floor(layerId) - LAYER_ID_INIT as the line. Maps keyed by layer are keyed by floor(layerId).
 */
public class EffectRangeUtils {
    public static final int LAYER_ID_INIT = 10000;
    /** Step of the fraction that orders effects within one line. */
    public static final float ADD_LENGTH = 0.001f;

    /** Base layer id of audio (true) and visual (false) effects; both count lines from LAYER_ID_INIT. */
    public static int getLayerIdInit(boolean audio) {
        return LAYER_ID_INIT;
    }

    public static int lineOf(EffectDataModel model) {
        return (int) Math.floor(model.effectLayerId) - LAYER_ID_INIT;
    }

    /** A copy of the map whose lists hold copies of the models. */
    public static Map<Integer, List<EffectDataModel>> cloneMap(Map<Integer, List<EffectDataModel>> map) {
        Map<Integer, List<EffectDataModel>> copy = new HashMap<>();
        if (map == null) {
            return copy;
        }
        for (Map.Entry<Integer, List<EffectDataModel>> e : map.entrySet()) {
            List<EffectDataModel> list = new ArrayList<>();
            if (e.getValue() != null) {
                for (EffectDataModel m : e.getValue()) {
                    list.add(m == null ? null : EffectDataModel.copyOf(m));
                }
            }
            copy.put(e.getKey(), list);
        }
        return copy;
    }

    private static final Comparator<EffectDataModel> BY_START = new Comparator<EffectDataModel>() {
        @Override
        public int compare(EffectDataModel a, EffectDataModel b) {
            int sa = a.getDestRange() == null ? 0 : a.getDestRange().getmPosition();
            int sb = b.getDestRange() == null ? 0 : b.getDestRange().getmPosition();
            return sa != sb ? Integer.compare(sa, sb) : Float.compare(a.effectLayerId, b.effectLayerId);
        }
    };

    /** Puts the effects into layerMap by layer (floor of the layer id), each layer sorted by start. */
    public static Map<Integer, List<EffectDataModel>> dealList(List<EffectDataModel> effects, HashMap<Integer, List<EffectDataModel>> layerMap) {
        if (layerMap == null) {
            layerMap = new HashMap<>();
        }
        if (effects != null) {
            for (EffectDataModel m : effects) {
                if (m == null) {
                    continue;
                }
                int layer = (int) Math.floor(m.effectLayerId);
                List<EffectDataModel> list = layerMap.get(layer);
                if (list == null) {
                    list = new ArrayList<>();
                    layerMap.put(layer, list);
                }
                list.add(m);
            }
        }
        for (List<EffectDataModel> list : layerMap.values()) {
            Collections.sort(list, BY_START);
        }
        return layerMap;
    }

    /**
     * For each group: its effects in layer order, each with its line. Null when the map is null.
     */
    public static Map<Integer, LinkedHashMap<EffectDataModel, Integer>> dealList(HashMap<Integer, List<EffectDataModel>> groups) {
        if (groups == null) {
            return null;
        }
        Map<Integer, LinkedHashMap<EffectDataModel, Integer>> result = new HashMap<>();
        for (Map.Entry<Integer, List<EffectDataModel>> e : groups.entrySet()) {
            List<EffectDataModel> list = new ArrayList<>();
            if (e.getValue() != null) {
                for (EffectDataModel m : e.getValue()) {
                    if (m != null) {
                        list.add(m);
                    }
                }
            }
            Collections.sort(list, new Comparator<EffectDataModel>() {
                @Override
                public int compare(EffectDataModel a, EffectDataModel b) {
                    return Float.compare(a.effectLayerId, b.effectLayerId);
                }
            });
            LinkedHashMap<EffectDataModel, Integer> lines = new LinkedHashMap<>();
            for (EffectDataModel m : list) {
                lines.put(m, lineOf(m));
            }
            result.put(e.getKey(), lines);
        }
        return result;
    }

    /** Drops the music that came with the theme (applied by the theme) from the layer map. */
    public static void filterThemeMusic(EngineProject project, Map<Integer, List<EffectDataModel>> layerMap) {
        if (layerMap == null) {
            return;
        }
        Iterator<Map.Entry<Integer, List<EffectDataModel>>> it = layerMap.entrySet().iterator();
        while (it.hasNext()) {
            List<EffectDataModel> list = it.next().getValue();
            if (list == null) {
                continue;
            }
            Iterator<EffectDataModel> models = list.iterator();
            while (models.hasNext()) {
                EffectDataModel m = models.next();
                if (m != null && m.groupId == 1 && m.isApplyByTheme) {
                    models.remove();
                }
            }
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /** True when the project's effects all sit on the first line (or there are none). */
    public static boolean isSingleFirstEffect(EngineProject project) {
        if (project == null || project.getAudioModel() == null) {
            return true;
        }
        for (EffectDataModel m : project.getAudioModel().getEffectList()) {
            if (m != null && m.groupId != 1 && m.groupId != 4 && m.groupId != 11 && lineOf(m) > 0) {
                return false;
            }
        }
        return true;
    }

    /** The highest layer id in use, at least base. */
    public static float getMaxLayerId(SparseArray<List<EffectDataModel>> groups, int base) {
        float max = base;
        if (groups == null) {
            return max;
        }
        for (int i = 0; i < groups.size(); i++) {
            List<EffectDataModel> list = groups.valueAt(i);
            if (list == null) {
                continue;
            }
            for (EffectDataModel m : list) {
                if (m != null && m.effectLayerId > max) {
                    max = m.effectLayerId;
                }
            }
        }
        return max;
    }

    /**
     * The widest range the effect may take on its line: from the end of the effect before it to the
     * start of the effect after it (or the end of the project).
     */
    public static VeRange getNewRange(EffectDataModel model, List<EffectDataModel> effects, int duration) {
        if (model == null || model.getDestRange() == null) {
            return new VeRange(0, duration);
        }
        int start = model.getDestRange().getmPosition();
        int layer = (int) Math.floor(model.effectLayerId);
        int from = 0;
        int to = duration;
        if (effects != null) {
            for (EffectDataModel other : effects) {
                if (other == null || other == model || other.getDestRange() == null
                        || other.groupId != model.groupId || (int) Math.floor(other.effectLayerId) != layer
                        || (model.getUniqueId() != null && model.getUniqueId().equals(other.getUniqueId()))) {
                    continue;
                }
                int oStart = other.getDestRange().getmPosition();
                int oEnd = oStart + other.getDestRange().getmTimeLength();
                if (oEnd <= start && oEnd > from) {
                    from = oEnd;
                } else if (oStart > start && oStart < to) {
                    to = oStart;
                }
            }
        }
        return new VeRange(from, Math.max(0, to - from));
    }

    /** Cuts the effect's range to the project: starts inside it and ends at its end at the latest. */
    private static void fitRange(int duration, EffectDataModel model) {
        VeRange range = model.getDestRange();
        if (range == null || duration <= 0) {
            return;
        }
        int start = Math.max(0, Math.min(range.getmPosition(), duration));
        int length = range.getmTimeLength();
        if (length < 0 || start + length > duration) {
            length = duration - start;
        }
        range.setmPosition(start);
        range.setmTimeLength(length);
    }

    private static boolean sameEffect(EffectDataModel a, EffectDataModel b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.getUniqueId() != null && a.getUniqueId().equals(b.getUniqueId());
    }

    /** True when other's range overlaps model's range (touching ends do not overlap). */
    private static boolean overlaps(EffectDataModel model, EffectDataModel other) {
        VeRange r = model.getDestRange();
        VeRange o = other.getDestRange();
        if (r == null || o == null) {
            return false;
        }
        int start = r.getmPosition();
        int end = start + Math.max(0, r.getmTimeLength());
        int oStart = o.getmPosition();
        int oEnd = oStart + Math.max(0, o.getmTimeLength());
        return start < oEnd && oStart < end;
    }

    /** The highest layer id among the line's effects other than model; -1 when there is none. */
    private static float maxInLine(List<EffectDataModel> line, EffectDataModel model) {
        float max = -1f;
        if (line != null) {
            for (EffectDataModel other : line) {
                if (other != null && !sameEffect(other, model) && other.effectLayerId > max) {
                    max = other.effectLayerId;
                }
            }
        }
        return max;
    }

    /**
     * Puts the effect on the first line (key layerIdInit, layerIdInit + 1 ...) where its range overlaps
     * no other effect, gives it the layer id after the line's last one and adds it to that line of the
     * map. The range is first cut to the project duration.
     */
    public static void insertEffectDataModel(int duration, EffectDataModel model, Map<Integer, List<EffectDataModel>> layerMap, int layerIdInit) {
        if (model == null) {
            return;
        }
        fitRange(duration, model);
        if (layerMap == null) {
            model.effectLayerId = layerIdInit;
            return;
        }
        int key = layerIdInit;
        while (true) {
            List<EffectDataModel> line = layerMap.get(key);
            boolean free = true;
            if (line != null) {
                for (EffectDataModel other : line) {
                    if (other != null && !sameEffect(other, model) && overlaps(model, other)) {
                        free = false;
                        break;
                    }
                }
            }
            if (free) {
                float max = maxInLine(line, model);
                model.effectLayerId = max < key ? key : max + ADD_LENGTH;
                if (line == null) {
                    line = new ArrayList<>();
                    layerMap.put(key, line);
                }
                if (!line.contains(model)) {
                    line.add(model);
                    Collections.sort(line, BY_START);
                }
                return;
            }
            key++;
        }
    }

    /** Finds the first free line for a recording (a probe effect) the same way, and sets its layer id. */
    public static void insertRecordEffect(int duration, EffectDataModel model, Map<Integer, List<EffectDataModel>> layerMap, int layerIdInit) {
        insertEffectDataModel(duration, model, layerMap, layerIdInit);
    }

    /**
     * A dragged effect dropped on a line: it takes the layer id after the line's last effect (the
     * line's own id when the line is empty), so it is drawn above the line's other effects.
     */
    public static void dragInsertEffectDataModel(List<EffectDataModel> line, EffectDataModel model, int lineIndex, int layerIdInit) {
        if (model == null) {
            return;
        }
        int key = layerIdInit + lineIndex;
        float max = maxInLine(line, model);
        model.effectLayerId = max < key ? key : max + ADD_LENGTH;
    }

    /**
     * Fits an edited effect to the project: its range is cut to the duration, and an effect not yet
     * on a line (layer id below layerIdInit) gets the next free layer id.
     */
    public static void updateEffectDataModel(int duration, EffectDataModel model, float nextLayerId, int layerIdInit) {
        if (model == null) {
            return;
        }
        fitRange(duration, model);
        if (model.effectLayerId < layerIdInit) {
            model.effectLayerId = Math.max(nextLayerId, layerIdInit);
        }
    }

    /** Adds the changed effects to target; an effect already there (same unique id) is replaced. */
    public static void mergeModifEffectList(List<EffectDataModel> target, List<EffectDataModel> changed) {
        if (target == null || changed == null) {
            return;
        }
        for (EffectDataModel model : changed) {
            if (model == null) {
                continue;
            }
            int found = -1;
            for (int i = 0; i < target.size(); i++) {
                if (sameEffect(target.get(i), model)) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                target.set(found, model);
            } else {
                target.add(model);
            }
        }
    }
}
