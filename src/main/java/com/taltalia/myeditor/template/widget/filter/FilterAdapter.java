/*
 * Adapts a list of FilterParent groups, each holding FilterChild entries, to the expandable
 * RecyclerView library. The library calls the onCreate and onBind overrides, which cast its
 * generic holders and models to the filter types and forward them to the typed create and bind
 * methods. Every bind hands the holder the current listener and the selection flag, so clicks
 * inside rows reach whatever FilterListener was set through setListener.
 */
package com.taltalia.myeditor.template.widget.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.template.widget.filterview.FilterListener;

import java.util.List;

public class FilterAdapter extends ExpandableRecyclerAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setListener runs; each holder keeps the value that was current at its last bind,
     * so set it before rows are bound or rebind them afterwards.
     */
    private FilterListener listener;

    /**
     * Starts true and is passed to each holder bind, where it decides whether selection marks may
     * be drawn.
     */
    private boolean showSelection = true;

    public FilterAdapter(Context context, List<FilterParent> parentList) {
        super(parentList);
        inflater = LayoutInflater.from(context);
    }

    public void bindParent(FilterParentViewHolder holder, int parentPosition, FilterParent parent) {
        holder.bind(parent, listener, showSelection);
    }

    public void bindChild(FilterChildViewHolder holder, int parentPosition, int childPosition, FilterChild child) {
        holder.bind(child, listener, showSelection);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType) {
        return createParentViewHolder(viewGroup, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return createChildViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int parentPosition, Parent parent) {
        bindParent((FilterParentViewHolder) holder, parentPosition, (FilterParent) parent);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int parentPosition, int childPosition, Object child) {
        bindChild((FilterChildViewHolder) holder, parentPosition, childPosition, (FilterChild) child);
    }

    public FilterParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.xiaoying_cam_item_filter_parent, parent, false);
        FilterParentViewHolder holder = new FilterParentViewHolder(view);
        // Tagging the row view with its holder lets code that only has the View get back to its
        // FilterParentViewHolder.
        view.setTag(holder);
        return holder;
    }

    public FilterChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return new FilterChildViewHolder(inflater.inflate(R.layout.xiaoying_cam_item_filter_child, parent, false));
    }
}
