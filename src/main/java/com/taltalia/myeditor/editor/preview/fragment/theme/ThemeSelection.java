/*
 * A process-wide singleton holding the selected theme effect and its path, a list of effects, and
 * a map from a long position to an int index. ThemeUtils reads the selected path to decide which
 * theme is current.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme;

import androidx.collection.LongSparseArray;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelection {
    private static ThemeSelection instance;
    private EffectInfoModel selectedEffect;
    /**
     * An empty path is what isCurrentEffect treats as the none template being selected.
     */
    private String selectedPath = "";
    private List<EffectInfoModel> effectList;
    private LongSparseArray<Integer> indexMap;


    private ThemeSelection() {
        this.effectList = new ArrayList<>();
        this.indexMap = new LongSparseArray<>();
    }

    public static ThemeSelection getInstance() {
        if (instance == null) {
            instance = new ThemeSelection();
        }
        return instance;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public EffectInfoModel getSelectedEffect() {
        return selectedEffect;
    }

    public List<EffectInfoModel> getEffectList() {
        // Returns the live list, not a copy.
        return effectList;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void removeIndex(long position) {
        this.indexMap.remove(position);
    }

    public int getIndex(long position) {
        // A position with no entry reads as 0.
        return this.indexMap.get(position, 0).intValue();
    }

    public void setSelectedEffect(EffectInfoModel selectedEffect) {
        this.selectedEffect = selectedEffect;
    }

    public void addEffect(EffectInfoModel effect) {
        // Null effects are skipped, so the list never holds null.
        if (effect != null) {
            this.effectList.add(effect);
        }
    }

    public void putIndex(long position, int value) {
        this.indexMap.put(position, value);
    }

    /**
     * Clears only the index map; the selection, path and effect list are kept.
     */
    public void reset() {
        this.indexMap.clear();
    }
}
