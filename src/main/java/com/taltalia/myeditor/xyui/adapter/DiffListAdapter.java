/*
 * Base RecyclerView adapter that holds a list of keyed items and refreshes its rows either with a
 * full redraw or with a DiffUtil diff. updateList is the entry point for new data. The inner
 * DiffCallback reads the adapter's current list as the old side and the incoming list as the new
 * side. It uses key equality for identity and the subclass's areContentsEqual for content. The
 * diff result is dispatched only after the stored list has been replaced by a copy of the new one.
 */
package com.taltalia.myeditor.xyui.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class DiffListAdapter<T extends KeyedItem, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Null until the first setDataList or updateList call; item count and lookups treat null as an
     * empty list.
     */
    private List<? extends T> dataList;

    public final class DiffCallback
            extends DiffUtil.Callback {
        private List<? extends T> newList;

        public DiffCallback(List<? extends T> list) {
            Intrinsics.checkNotNullParameter(list, "list");
            this.newList = list;
        }

        /**
         * Returns null when no list is held or the position lies past its end, so the comparison
         * methods receive null instead of failing.
         */
        private final T getOldItem(int position) {
            if (getDataList() == null) {
                return null;
            }
            List<T> dataList = getDataList();
            Intrinsics.checkNotNull(dataList);
            if (position >= dataList.size()) {
                return null;
            }
            List<T> currentList = getDataList();
            Intrinsics.checkNotNull(currentList);
            return currentList.get(position);
        }

        private final T getNewItem(int position) {
            if (position >= newList.size()) {
                return null;
            }
            return newList.get(position);
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return areContentsEqual(getOldItem(oldPosition), getNewItem(newPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            return isSameItem(getOldItem(oldPosition), getNewItem(newPosition));
        }

        @Override
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public int getOldListSize() {
            if (getDataList() == null) {
                return 0;
            }
            List<T> dataList = getDataList();
            Intrinsics.checkNotNull(dataList);
            return dataList.size();
        }
    }

    /**
     * Bounds-checked lookup: a null list, a negative position or a position at or past the size
     * all give null, for example position 3 on a three-item list.
     */
    public T getItem(int position) {
        List<? extends T> list = this.dataList;
        Object item = null;
        if (list == null) {
            return null;
        }
        if (position >= 0) {
            Intrinsics.checkNotNull(list);
            if (position < list.size()) {
                List<? extends T> currentList = this.dataList;
                Intrinsics.checkNotNull(currentList);
                item = currentList.get(position);
            }
        }
        return (T) item;
    }

    public final List<T> getDataList() {
        return (List<T>) this.dataList;
    }

    @Override
    public int getItemCount() {
        List<? extends T> list = this.dataList;
        if (list == null) {
            return 0;
        }
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    /**
     * Identity is equality of the boxed keys. A null item yields a null key, so two nulls match,
     * while null against a keyed item does not.
     */
    public final boolean isSameItem(T oldItem, T newItem) {
        Object newKey = null;
        Integer oldKey = oldItem != null ? (Integer) oldItem.getItemKey() : null;
        if (newItem != null) {
            newKey = (Integer) newItem.getItemKey();
        }
        return Intrinsics.areEqual(oldKey, newKey);
    }

    public abstract boolean areContentsEqual(T oldItem, T newItem);

    /**
     * Keeps the given reference as it is, with no copy and no change notification, so callers must
     * notify the adapter themselves.
     */
    public final void setDataList(List<? extends T> list) {
        this.dataList = list;
    }

    public final void updateList(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        List<? extends T> currentList = this.dataList;
        if (currentList != null) {
            Intrinsics.checkNotNull(currentList);
            if (!currentList.isEmpty()) {
                // The diff must be computed before dataList is replaced, because DiffCallback
                // reads the old items through getDataList.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(list));
                Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(diffCallback)");
                this.dataList = new ArrayList<>(list);
                diffResult.dispatchUpdatesTo(this);
                return;
            }
        }
        // With no list or an empty one there is nothing to diff against, so the copy is stored and
        // every row is rebound.
        this.dataList = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
