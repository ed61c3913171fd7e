/*
 * Keeps the editor's mode state in static fields behind a lazily created single instance, so every
 * caller of getInstance reads and writes the same values. The base, secondary and tab modes use -1
 * when unset, and reset returns them to -1. Reset also puts the position back to 0 and clears the
 * editing and paused flags. Template lists are stored per category and looked up by the same key.
 * Only the position getter and setter lock on the instance.
 */
package com.taltalia.myeditor.editor.common;

import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditorModeState {
    private static EditorModeState instance;
    private static int baseMode = -1;
    private static int currentPosition = 0;
    private static boolean editing;
    /**
     * Insertion order is kept, so putting an existing category again replaces its list without
     * moving it.
     */
    private static Map<String, List<TemplateInfo>> templatesByCategory = new LinkedHashMap<>();
    private static boolean paused;
    private static int secondaryMode = -1;
    private static int tabMode = -1;
    private static boolean visible;

    private EditorModeState() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; since all
     * state is static, any instance would see the same values.
     */
    public static EditorModeState getInstance() {
        if (instance == null) {
            instance = new EditorModeState();
        }
        return instance;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getCurrentPosition() {
        int i;
        // Locks on the instance to pair with setCurrentPosition, so a read sees the latest value
        // written under the same lock.
        synchronized (this) {
            i = currentPosition;
        }
        return i;
    }

    public int getBaseMode() {
        return baseMode;
    }

    public int getSecondaryMode() {
        return secondaryMode;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Always returns false, whatever the other state holds.
     */
    public boolean isFeatureEnabled() {
        return false;
    }

    public void applyBoardType(BoardType boardType) {
    }

    public void putTemplates(String category, List<TemplateInfo> templates) {
        templatesByCategory.put(category, templates);
    }

    public int getTabMode() {
        return tabMode;
    }

    public void setVisible(boolean z) {
        visible = z;
    }

    public void setPaused(boolean z) {
        paused = z;
    }

    /**
     * Leaves the visible flag and the stored templates untouched, so they survive a reset.
     */
    public void reset() {
        currentPosition = 0;
        editing = false;
        baseMode = -1;
        secondaryMode = -1;
        paused = false;
        tabMode = -1;
    }

    public void setTabMode(int i) {
        tabMode = i;
    }

    /**
     * Returns null for a category that was never put.
     */
    public List<TemplateInfo> getTemplates(String category) {
        return templatesByCategory.get(category);
    }

    public void setCurrentPosition(int i) {
        synchronized (this) {
            currentPosition = i;
        }
    }

    public void setBaseMode(int i) {
        baseMode = i;
    }
}
