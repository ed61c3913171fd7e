/*
 * Carries an integer key, -1 until set, that DiffListAdapter compares to decide whether two items
 * are the same.
 */
package com.taltalia.myeditor.xyui.adapter;

/**
 * usage:DiffListAdapter，用于区分items
 */
public class KeyedItem {
    private int itemKey = -1;

    public int getItemKey() {
        return this.itemKey;
    }

    public void setItemKey(int itemKey) {
        this.itemKey = itemKey;
    }
}
