/*
 * Holds the picker's shared selection as one instance per process: a map from path to pick count
 * that keeps insertion order, plus a single focused path. Every read and write goes through
 * synchronized methods on that instance, so callers on different threads see one consistent state.
 * clear empties both the selection and the focus.
 */
package com.taltalia.myeditor.picker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's selection: each picked path with how many times it was added (in picking order),
 * and the path shown in the preview (focus).
 */
public class PickerSelectionManager {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile PickerSelectionManager instance;
    private final Map<String, Integer> selected = new LinkedHashMap<>();
    private String focusPath;

    private PickerSelectionManager() {
    }

    public static PickerSelectionManager getInstance() {
        if (instance == null) {
            synchronized (PickerSelectionManager.class) {
                if (instance == null) {
                    instance = new PickerSelectionManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addSelection(String path) {
        // Adds with count 1 only when the path is absent; an existing count stays unchanged,
        // unlike increaseSelectCount.
        if (path != null && !selected.containsKey(path)) {
            selected.put(path, 1);
        }
    }

    /**
     * Adds the path once more and returns how often it is picked now.
     */
    public synchronized int increaseSelectCount(String path) {
        if (path == null) {
            return 0;
        }
        Integer count = selected.get(path);
        // An unknown path starts at 1; a path picked twice becomes 3.
        int next = count == null ? 1 : count + 1;
        selected.put(path, next);
        return next;
    }

    public synchronized void removeSelection(String path) {
        selected.remove(path);
    }

    public synchronized boolean isSelected(String path) {
        return path != null && selected.containsKey(path);
    }

    public synchronized int getSelectCount(String path) {
        Integer count = path == null ? null : selected.get(path);
        return count == null ? 0 : count;
    }

    public synchronized List<String> getSelectedPaths() {
        // A new list in picking order, so callers can iterate it while the selection keeps
        // changing.
        return new ArrayList<>(selected.keySet());
    }

    public synchronized void setFocusPath(String path) {
        focusPath = path;
    }

    public synchronized boolean isFocused(String path) {
        return path != null && path.equals(focusPath);
    }

    public synchronized void clear() {
        selected.clear();
        focusPath = null;
    }
}
