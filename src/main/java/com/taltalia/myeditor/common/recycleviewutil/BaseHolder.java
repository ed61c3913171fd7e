/*
 * Caches each child view by id after its first lookup, so rebinding a recycled row skips the tree
 * search.
 */
package com.taltalia.myeditor.common.recycleviewutil;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of CustomRecyclerViewAdapter; finds and caches the item's child views by id.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Unchecked cast: a wrong type fails at the caller; a missing id caches null and is searched
     * again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
