/*
 * Generic RecyclerView adapter that inflates every row from a single layout id and lets subclasses
 * fill rows in bindItemView. onCreateViewHolder delegates to createItemViewHolder, and
 * onBindViewHolder delegates to bindItem. bindItem attaches a row click handler before calling
 * bindItemView. The ViewHolder caches child views by id, so repeated lookups skip findViewById.
 * The item count follows mItemInfoList and is 0 when the list is null.
 */
package com.taltalia.myeditor.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @description: 通用的RecyclerView.Adapter，支持条目点击回调
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public List<T> mItemInfoList;
    /**
     * Initialized to -1, meaning no row is selected.
     */
    private int selectedIndex = -1;
    private Context mContext;
    /**
     * Defaults to 0; it must be set through setLayoutId before the first onCreateViewHolder,
     * because every row is inflated from it.
     */
    private int layoutId;
    private OnItemClickListener2 itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> itemInfoList) {
        mContext = context;
        mItemInfoList = itemInfoList;
    }

    /**
     * 设置布局id
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 绑定项目到各视图
     */
    public abstract void bindItemView(ViewHolder viewHolder, final int position);

    /**
     * 绑定项目绑定事件
     */
    public void bindItem(ViewHolder viewHolder, final int position) {

        View item = viewHolder.getConvertView();
        // A click handler is attached only when itemClickListener is non-null; otherwise any
        // handler left on a recycled row is not replaced.
        if (itemClickListener != null && item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not a position looked
                    // up at click time.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

        bindItemView(viewHolder, position);
    }

    /**
     * 创建ViewHolder
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the layout_* attributes of the layout's root element.
        View item = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        if (item != null) {
            return new BaseRecyclerAdapter.ViewHolder(item);
        }
        return null;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        private SparseArray<View> viewCache;

        public ViewHolder(View itemView) {
            super(itemView);
            viewCache = new SparseArray<>();
            this.itemView = itemView;
        }

        /**
         * 根据id查找视图
         */
        public View findViewById(int viewId) {
            View v = viewCache.get(viewId);
            if (v == null) {
                v = itemView.findViewById(viewId);
                // A missing view is stored as null, which get treats as absent, so a missing id is
                // searched again on every call.
                viewCache.put(viewId, v);
            }
            return v;
        }

        public View getConvertView() {
            return itemView;
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mItemInfoList != null ? mItemInfoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which builds this
        // adapter's ViewHolder.
        bindItem((BaseRecyclerAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
