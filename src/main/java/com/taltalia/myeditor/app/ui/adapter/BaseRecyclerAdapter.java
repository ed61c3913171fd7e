/*
 * Maps adapter positions to rows: with a header, position 0 is the header and items start at 1,
 * and with a footer, the last position is the footer. getItemViewType picks the row kind, and the
 * create and bind methods pass it to the matching hook; item binds receive the index into mList.
 * Header and footer are off by default. A subclass that turns one on must also override its create
 * hook, since the defaults return null.
 */
package com.taltalia.myeditor.app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, with an optional header row before and footer row after the
 * items. Subclasses create and bind the item (and header/footer) views.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    /**
     * Click on an item of a share list.
     */
    public interface ShareItemListener {
        void onItemClicked(int position);
    }

    protected final List<T> mList = new ArrayList<>();
    protected ShareItemListener mListener;

    public void setItemListener(ShareItemListener listener) {
        this.mListener = listener;
    }

    /**
     * The RecyclerView is not notified here, so the caller must notify it after replacing the
     * data.
     */
    public void setDataList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the adapter's
     * data.
     */
    public List<T> getDataList() {
        return mList;
    }

    public int getDataItemCount() {
        return mList.size();
    }

    /**
     * The item at an adapter position (withHeader: the position counts the header row).
     */
    public T getListItem(int position, boolean withHeader) {
        // With a header, adapter position 3 gives mList index 2; position 0 (the header) gives -1,
        // and so null, as does any index past the end of the list.
        int index = withHeader && isSupportHeaderItem() ? position - 1 : position;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    public boolean isSupportHeaderItem() {
        return false;
    }

    public boolean isSupportFooterItem() {
        return false;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (isSupportHeaderItem() && position == 0) {
            return TYPE_HEADER;
        }
        // The count includes the header and the list size: 4 items plus a header and a footer make
        // 6 rows, so position 5 is the footer.
        if (isSupportFooterItem() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            // With a header the position is shifted by one, so the subclass gets a list index:
            // adapter position 1 binds mList item 0.
            onBindItemViewHolder(holder, isSupportHeaderItem() ? position - 1 : position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + (isSupportHeaderItem() ? 1 : 0) + (isSupportFooterItem() ? 1 : 0);
    }
}
