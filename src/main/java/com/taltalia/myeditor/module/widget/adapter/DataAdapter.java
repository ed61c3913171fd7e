/*
 * Adapter that builds SimpleViewHolder rows, hands each row the item at its position, and tags the
 * row view with that position. onBindViewHolder goes to bindItemAndTag, which runs BaseAdapter2's
 * listener wiring; its onBindItem call is routed here to bindItemWithData and then to the bindData
 * hook, after which the position tag is written. onClick reads that tag back to call onItemClick,
 * for views given this adapter as their click listener.
 */
package com.taltalia.myeditor.module.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;

import java.util.List;

public abstract class DataAdapter<T> extends BaseAdapter2 implements View.OnClickListener {

    public DataAdapter(Context context, int layout, List data) {
        super(context,layout, data);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        bindItemAndTag((SimpleViewHolder) holder, position);
    }

    public void  bindItemAndTag(final SimpleViewHolder holder, final int position){
        // bindData runs inside this call, before the tag is written, so during bindData the tag
        // still holds an earlier position or nothing.
        super.bindItem(holder,position);
        if(holder == null || holder.itemView == null)
            return;
        // The position is stored boxed as an Integer; onClick unboxes it.
        holder.itemView.setTag(R.id.recycler_adapter_position,position);
    }


    public void bindData(final SimpleViewHolder holder, int position, T t) {

    }


    public void onItemClick(View v, int position){

    }

    @Override
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(mContext, parent, layoutResId);
    }

    @Override
    public void onBindItem(BaseViewHolder2 holder, int position) {
        bindItemWithData((SimpleViewHolder) holder, position);
    }

    public void bindItemWithData(final SimpleViewHolder holder, int position) {
        // A position past the end of the list gives bindData a null item instead of throwing.
        bindData(holder,position,position < data.size() ? (T) data.get(position) : null);
    }

    @Override
    public int getItemCount() {
        // The base constructor replaces a null list, so this check only matters if a subclass sets
        // data to null.
        return data == null ? 0 : super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAndTag((SimpleViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // A view with no position tag yields null here, and unboxing it throws
        // NullPointerException.
        onItemClick(v,(Integer) v.getTag(R.id.recycler_adapter_position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Skips createHolder and calls createItemHolder directly, so subclasses change row holders
        // by overriding createItemHolder.
        return createItemHolder(parent,viewType);
    }
}
