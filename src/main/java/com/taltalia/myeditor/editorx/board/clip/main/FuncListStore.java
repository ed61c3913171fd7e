package com.taltalia.myeditor.editorx.board.clip.main;

import java.util.List;

/**
 * Keeps one mutable list per type, each built once. Items are compared by identity, because
 * FuncItemInfo does not override equals.
 */
public class FuncListStore {
    private List<FuncItemInfo> defaultItems;
    private boolean flag;
    private int position;
    private List<FuncItemInfo> typeOneItems = FuncItemProvider.instance.getItems(1);
    private List<FuncItemInfo> typeThreeItems;
    private List<FuncItemInfo> typeTwoItems;

    public FuncListStore() {
        super();
        this.defaultItems = FuncItemProvider.instance.getItems(0);
        this.typeThreeItems = FuncItemProvider.instance.getItems(3);
        this.typeTwoItems = FuncItemProvider.instance.getItems(2);
    }

    private FuncItemInfo findOrCreate(int funId, int mode) {
        FuncItemInfo function = findItem(funId, mode);
        if (function != null) {
            return function;
        } else {
            return FuncItemProvider.instance.createItem(funId);
        }
    }

    /**
     * Modes other than 1 and 3, including 2, search defaultItems. typeTwoItems is never searched.
     */
    private FuncItemInfo findItem(int funId, int mode) {
        List<FuncItemInfo> items = mode == 1 ? typeOneItems
                : 3 == mode ? typeThreeItems : defaultItems;
        for (FuncItemInfo item : items) {
            if (item.getFunId() == funId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so callers see later additions and removals.
     */
    public List<FuncItemInfo> getList(int mode) {
        if (mode == 2) {
            return typeTwoItems;
        } else if (mode == 1) {
            return typeOneItems;
        } else if (mode == 3) {
            return typeThreeItems;
        } else {
            return defaultItems;
        }
    }

    /**
     * Where an item goes back into a list: after the items that come before it in the full list
     * of the mode, whatever else is still missing. For example, with 1003 and 1010 both hidden,
     * 1003 goes back at 4 of the default list. -1 when the full list does not hold the id.
     */
    private static int insertIndex(List<FuncItemInfo> items, int funId, int mode) {
        int origin = FuncItemProvider.instance.indexOf(funId, mode);
        if (origin < 0) {
            return -1;
        }
        int index = 0;
        while (index < items.size()
                && FuncItemProvider.instance.indexOf(items.get(index).getFunId(), mode) < origin) {
            index++;
        }
        return index;
    }

    public void addToLists(int id) {
        // Each item goes back to its place in the full list, among the items still present.
        FuncItemInfo function = findOrCreate(id, 1);
        // When the id is missing from the list, findOrCreate returns a fresh object, so this check
        // is true and insertion is attempted.
        if (!typeOneItems.contains(function)) {
            int index = insertIndex(typeOneItems, function.getFunId(), 1);
            // The item is inserted only when the full list of the mode holds it. Otherwise it
            // stays absent.
            if (index >= 0) {
                typeOneItems.add(index, function);
            }
        }

        FuncItemInfo defaultFunction = findOrCreate(id, 0);
        if (!defaultItems.contains(defaultFunction)) {
            int index = insertIndex(defaultItems, defaultFunction.getFunId(), 0);
            if (index >= 0) {
                defaultItems.add(index, defaultFunction);
            }
        }

        FuncItemInfo stickerFunction = findOrCreate(id, 3);
        if (!typeThreeItems.contains(stickerFunction)) {
            int index = insertIndex(typeThreeItems, stickerFunction.getFunId(), 3);
            if (index >= 0) {
                typeThreeItems.add(index, stickerFunction);
            }
        }
    }

    public void removeFromLists(int id) {
        // If the id is not in a list, findOrCreate returns a fresh object and remove changes
        // nothing. typeTwoItems is never touched.
        FuncItemInfo function = findOrCreate(id, 1);
        typeOneItems.remove(function);

        FuncItemInfo defaultFunction = findOrCreate(id, 0);
        defaultItems.remove(defaultFunction);

        FuncItemInfo stickerFunction = findOrCreate(id, 3);
        typeThreeItems.remove(stickerFunction);
    }

    /**
     * Returns true only when the value actually changed, so callers can skip work on false.
     */
    public boolean setPosition(int targetPosition) {
        if (position == targetPosition) {
            return false;
        } else {
            position = targetPosition;
            return true;
        }
    }

    public boolean setFlag(boolean targetFlag) {
        if (flag == targetFlag) {
            return false;
        } else {
            flag = targetFlag;
            return true;
        }
    }

    // The clip board (ClipBoard2) calls the store by these names.

    /** The function list for a clip type (0 default, 1 video, 2 other image, 3 sticker). */
    public List<FuncItemInfo> getFuncList(int listType) {
        return getList(listType);
    }

    public void showFunc(int funId) {
        addToLists(funId);
    }

    public void hideFunc(int funId) {
        removeFromLists(funId);
    }

    /** True when the selected clip needs another list than the one shown. */
    public boolean isNeedChangeList(int listType) {
        return setPosition(listType);
    }

    /** True when hiding the video-only functions changed. */
    public boolean isHideStateChanged(boolean hide) {
        return setFlag(hide);
    }
}
