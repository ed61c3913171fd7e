/*
 * Feeds a RecyclerView of album folders, where each AlbumItem's getItemType picks either a footer
 * view (type 1) or a folder item view. The whole list is replaced by setFolders or
 * setFoldersWithSourceType, and the latter also stores the sourceType given to footer views
 * created afterwards. Clicks are routed to the PickerPresenter: footer clicks go to onFooterClick,
 * and folder clicks clear the item's new flag and hand the item to setCallback.
 */
package com.taltalia.myeditor.picker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.picker.album.AlbumItem;
import com.taltalia.myeditor.picker.contract.PickerPresenter;
import com.taltalia.myeditor.picker.item.PickerFolderFooterView;
import com.taltalia.myeditor.picker.item.PickerFolderItemView;
import com.taltalia.myeditor.picker.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AlbumItem> folders = new ArrayList();
    private Context mContext;
    private PickerPresenter listener;
    public static int spanCount = 3;
    /**
     * Static, so it holds the 15 dp pixel value from whichever instance was constructed last.
     */
    public static int itemSpacing;

    /**
     * Read only when a footer holder is created; the default is 1 until setFoldersWithSourceType
     * changes it.
     */
    private int sourceType = 1;
    public PickerFolderAdapter(Context context) {
        mContext = context;
        itemSpacing = DisplayUtil.dpToPixelInt(mContext, 15);
    }

    public void setListener(PickerPresenter setListener) {
        listener = setListener;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        PickerFolderFooterView footerView;
        FooterViewHolder(PickerFolderFooterView view) {
            super(view);
            this.footerView = view;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        PickerFolderItemView folderItemView;
        ItemViewHolder(PickerFolderItemView view) {
            super(view);
            this.folderItemView = view;
        }
    }

    public void setFolders(List<AlbumItem> newFolders) {
        // A null list is ignored and the current folders stay; otherwise the elements are copied
        // into the adapter's own list, so later changes to the caller's list don't appear.
        if (newFolders != null) {
            folders.clear();
            folders.addAll(newFolders);
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return folders.size();
    }

    public int getItemViewType(int position) {
        return folders.get(position).getItemType();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is the footer
        if (getItemViewType(position) == 1) {
            // The footer binds no data; it only gets a click listener on its root view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
            return;
        }
        // onCreateViewHolder builds an ItemViewHolder for every type other than 1, so this cast
        // matches non-footer positions.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final AlbumItem item = folders.get(position);
        itemHolder.folderItemView.bindData(item);
        itemHolder.folderItemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    // The new flag is cleared on both the model and the view, and only when a
                    // listener is set; with no listener the click does nothing.
                    item.setNewFlag(0);
                    itemHolder.folderItemView.setNewFlag(false);
                    listener.setCallback(item);
                }
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            // sourceType is passed only at creation and bind never updates it, so a reused footer
            // holder keeps the value it was created with.
            return new FooterViewHolder(new PickerFolderFooterView(mContext, sourceType));
        }
        return new ItemViewHolder(new PickerFolderItemView(mContext));
    }

    public void setFoldersWithSourceType(List<AlbumItem> newFolders, int sourceType) {
        // Unlike setFolders, this also updates sourceType; a null list leaves both the folders and
        // the sourceType unchanged.
        if (newFolders == null) return;
        this.sourceType = sourceType;
        folders.clear();
        folders.addAll(newFolders);
        notifyDataSetChanged();
    }
}
