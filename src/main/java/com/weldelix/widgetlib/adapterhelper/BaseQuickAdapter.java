package com.weldelix.widgetlib.adapterhelper;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.weldelix.widgetlib.adapterhelper.diff.BaseQuickDiffCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget library's list adapter: one item layout over a data list, with header, footer,
 * empty view, load-more footer and item/child click listeners (BaseRecyclerViewAdapterHelper).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Replaces the data with the callback's new list and tells the list only what changed.
     */
    public void setNewDiffData(BaseQuickDiffCallback<T> callback) {
        List<T> oldList = mData != null ? mData : new ArrayList<T>();
        callback.setOldList(oldList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
        mData = callback.getNewList();
        final int offset = getHeaderLayoutCount();
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }

    /**
     * Row tap listener that receives this library's adapter type.
     */
    public interface OnItemClickListener extends com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

        @Override
        default void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
            onItemClick((BaseQuickAdapter<?, ?>) adapter, view, position);
        }
    }

    /**
     * Child view tap listener that receives this library's adapter type.
     */
    public interface OnItemChildClickListener extends com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

        @Override
        default void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
            onItemChildClick((BaseQuickAdapter<?, ?>) adapter, view, position);
        }
    }
}
