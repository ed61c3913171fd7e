/*
 * Adapts DiffUtil's position-based callback to item-based checks. A subclass compares two items,
 * and the position overrides fetch those items from the old and new lists and pass them on. The
 * new list is fixed at construction; the old list starts empty and is set later with setOldList,
 * before the diff runs.
 */
package com.weldelix.widgetlib.adapterhelper.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares an adapter's current list with a new one, item by item, for
 * {@link com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter#setNewDiffData}.
 */
public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> newList;
    private List<T> oldList = new ArrayList<>();

    public BaseQuickDiffCallback(List<T> newList) {
        // A null list becomes an empty one, so the size and get calls never hit null.
        this.newList = newList != null ? newList : new ArrayList<T>();
    }

    public List<T> getNewList() {
        return newList;
    }

    public List<T> getOldList() {
        return oldList;
    }

    public void setOldList(List<T> oldList) {
        // Same null rule as the new list. If this is never called, the old size stays 0 and every
        // new item diffs as an insertion.
        this.oldList = oldList != null ? oldList : new ArrayList<T>();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**
     * Returning null means no partial payload, so a changed row is rebound in full.
     */
    protected Object getChangePayload(T oldItem, T newItem) {
        return null;
    }
}
