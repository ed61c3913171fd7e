/*
 * RecyclerView adapter base that inflates one layout for every row and wires click and long-click
 * callbacks before handing binding to subclasses. onCreateViewHolder goes through createHolder,
 * and onBindViewHolder goes through bindItem, which installs the row listeners and then calls the
 * abstract onBindItem. The listener fields are read only when a click happens, so they can be set
 * before or after rows are bound.
 */
package com.taltalia.myeditor.module.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T, E extends BaseViewHolder2> extends RecyclerView.Adapter {

    protected Context mContext;
    protected int layoutResId;
    protected List<T> data;

    protected OnItemClickListener2 onItemClickListener;

    protected OnItemLongClickListener onItemLongClickListener;

    public BaseAdapter2(Context context,int layout, List<T> data) {
        this.mContext = context;
        this.layoutResId = layout;
        // A null list is replaced by an empty one so getItemCount can call size without a check.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void onBindItem(final E holder, int position);

    /**
     * Listeners are set anew on each bind, so each one carries the position from the most recent
     * bind of that holder.
     */
    public void bindItem(final E holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v,holder,position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemLongClickListener != null){
                    return onItemLongClickListener.onItemLongClick(v,holder,position);
                }
                // With no long-click listener, returning false leaves the long press unconsumed so
                // normal handling continues.
                return false;
            }
        });
        onBindItem(holder,position);
    }

    public E createHolder(ViewGroup parent, int viewType) {
        // Always builds a plain BaseViewHolder2 from layoutResId; a subclass that needs a holder
        // subtype overrides this, as DataAdapter does.
        return (E) new BaseViewHolder2(mContext, parent, layoutResId);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((E)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * 长按接口
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);
    }


    /**
     * 点击接口
     */
    public interface OnItemClickListener2 {
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);
    }
}
