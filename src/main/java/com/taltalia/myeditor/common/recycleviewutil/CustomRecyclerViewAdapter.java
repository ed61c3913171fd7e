/*
 * Keeps its own list of items and forwards each RecyclerView call to the item at that position:
 * the item's layout id is the view type, which is inflated as a layout, and the item binds the
 * holder, so rows with one layout share recycled holders.
 */
package com.taltalia.myeditor.common.recycleviewutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over BaseItems: each item brings its own layout (the view type is the
 * layout id), binds itself and, in a grid, sets its span size.
 */
public class CustomRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Holds items of any data type; getData hands out this same list, so changes made through it
     * need a notify call from the caller.
     */
    private final List<BaseItem> items = new ArrayList<>();

    public CustomRecyclerViewAdapter() {
    }

    public CustomRecyclerViewAdapter(List<? extends BaseItem> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    /**
     * Replaces the whole list and redraws every row; null empties the adapter.
     */
    public void setData(List<? extends BaseItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<BaseItem> getData() {
        return items;
    }

    public BaseItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        items.get(position).onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The lookup is set only if the layout manager is already a grid when the adapter is
        // attached. Spans are capped at the span count, e.g. an item asking for 6 in a 4-column
        // grid gets 4; a position without an item gets 1.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    BaseItem item = getItem(position);
                    return item == null ? 1 : Math.min(item.getSpanSize(), grid.getSpanCount());
                }
            });
        }
    }
}
