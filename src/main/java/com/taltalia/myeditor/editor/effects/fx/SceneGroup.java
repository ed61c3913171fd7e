/*
 * Groups the effect items of one scene, keyed by template id in insertion order, with a separate
 * count used for sorting scenes.
 */
package com.taltalia.myeditor.editor.effects.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SceneGroup implements Comparable {

    private final String sceneCode;
    private final String sceneName;
    private String icon;
    /**
     * Raised only by EffectRepository.countTemplate, so it counts cached-list entries, not the
     * number of items in itemMap.
     */
    private int itemCount = 0;
    /**
     * Adding an existing id replaces the item, but LinkedHashMap keeps it at its first position.
     */
    private LinkedHashMap<Long, EffectItem> itemMap = new LinkedHashMap<>();

    SceneGroup(String sceneCode, String sceneName) {
        this.sceneCode = sceneCode;
        this.sceneName = sceneName;
    }

    public void addItem(EffectItem item) {
        itemMap.put(item.getModel().mTemplateId, item);
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void incrementCount() {
        itemCount++;
    }

    /**
     * Returns a copy, so callers may change the list without affecting the scene.
     */
    public List<EffectItem> getItems() {
        return new ArrayList<>(itemMap.values());
    }

    /**
     * Sorts by descending count: a scene with 5 compared to one with 3 gives 3 - 5 = -2, so the
     * larger scene comes first.
     */
    public int compareCount(SceneGroup scene) {
        return scene.itemCount - this.itemCount;
    }

    @Override
    public int compareTo(Object o) {
        return compareCount((SceneGroup)o);
    }
}
