/*
 * Drives a 4-column grid of MediaItem2 entries. It tracks one focused path and a local list of
 * selected paths that mirrors PickerSelectionManager's global selection. Clicks on an item or on
 * its status button become numeric action codes for ItemActionListener, and its boolean answer
 * decides whether focus moves or whether a selection toggle is kept or undone. Focus and selection
 * changes are redrawn through notifyItemChanged with PickerItemPayload objects, which are merged
 * and applied without a full rebind. syncSelectionFromManager reconciles the local list after the
 * global selection has changed elsewhere.
 */
package com.taltalia.myeditor.picker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.explorer.album.ExplorerFileStore;
import com.taltalia.myeditor.picker.PickerSelectionManager;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.item.PickerMediaItemView;
import com.taltalia.myeditor.picker.util.DisplayUtil;
import com.taltalia.myeditor.picker.util.PickerUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PickerMediaAdapter extends RecyclerView.Adapter {
    private List<MediaItem2> items = new ArrayList<>();
    private Context mContext;
    /**
     * Last path accepted by setFocusItem; null until the first focus.
     */
    private String focusedPath;
    private int itemSize;
    /**
     * Local view of the selection, compared against the manager's list in
     * syncSelectionFromManager.
     */
    private LinkedList<String> selectedPaths = new LinkedList<>();
    private ItemActionListener actionListener;
    public static int spanCount = 4;
    public static int gridSpacing;

    public PickerMediaAdapter(Context context) {
        mContext = context;
        gridSpacing = DisplayUtil.dpToPixelInt(mContext, 2);
        DisplayMetrics size = DisplayUtil.getSafeDisplayMetrics(mContext);
        // Screen width minus three gaps (one fewer than the four columns), divided by four with
        // integer division; for example, width 1080 and spacing 6 give (1080-18)/4 = 265.
        itemSize = (size.widthPixels - gridSpacing * 3) / spanCount;
    }

    /**
     * Only the first item with that path is redrawn, and nothing happens if no item matches. The
     * payload carries both the selected and focused flags so that applyPayloads refreshes both
     * states. path must not be null.
     */
    private void refreshItemState(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(items.get(i).getPath())) {
                notifyItemChanged(i, new PickerItemPayload.Builder()
                        .setSelected(true).setFocused(true).build());
                break;
            }
        }
    }

    public interface ItemActionListener {
        /**
         * The adapter always calls onItemAction, and by default it forwards to onItemClick, so
         * implementers only need onItemClick.
         */
        default boolean onItemAction(int sourceType, int action, String path) {
            return onItemClick(sourceType, action, path);
        }

        boolean onItemClick(int sourceType, int action, String path);
    }

    /**
     * Drops the path from the manager and from the local list and then redraws it, without telling
     * the listener.
     */
    public void deselectItem(String path) {
        PickerSelectionManager.getInstance().removeSelection(path);
        selectedPaths.remove(path);
        refreshItemState(path);
    }

    public void markDownloaded(String path) {
        for (int i = 0; i < items.size(); i++) {
            MediaItem2 item = items.get(i);
            // Only source type 0 items are matched; the checked payload makes applyPayloads redraw
            // the manager's select count.
            if (item.getSourceType() == 0 && path.equals(item.getPath())) {
                notifyItemChanged(i, new PickerItemPayload.Builder().setChecked(true).build());
                break;
            }
        }
    }

    public void setActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        PickerMediaItemView mediaItemView;

        MediaViewHolder(PickerMediaItemView view) {
            super(view);
            this.mediaItemView = view;
        }
    }

    public void bindItem(MediaViewHolder holder, int position) {
        // Every full bind sets fixed square layout params and replaces both click listeners. The
        // listeners capture this position's item and holder.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        holder.mediaItemView.setLayoutParams(layoutParams);
        final MediaItem2 mediaItem = items.get(position);
        holder.mediaItemView.bindData(mediaItem);
        holder.mediaItemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String itemPath = mediaItem.getPath();
                int itemSource = mediaItem.getSourceType();
                boolean itemSelected = PickerSelectionManager.getInstance().isSelected(itemPath);
                // A repeat click on the focused, already selected source-0 item raises the
                // manager's select count, shows it and reports action 3. This branch skips the
                // rapid-click guard and returns even when no listener is set.
                if (!TextUtils.isEmpty(itemPath) && itemSource == 0
                        && itemPath.equals(focusedPath) && itemSelected) {
                    if (actionListener != null) {
                        int selectCount = PickerSelectionManager.getInstance().increaseSelectCount(itemPath);
                        holder.mediaItemView.showSelectCount(selectCount, true);
                        actionListener.onItemAction(itemSource, 3, itemPath);
                    }
                    return;
                }
                if (PickerUtils.isRapidClick()) {
                    return;
                }
                if (actionListener != null) {
                    // Reports action 1 if the item is already selected and 0 otherwise; focus
                    // moves only when the listener returns true.
                    if (actionListener.onItemAction(itemSource,
                            itemSelected ? 1 : 0, itemPath)) {
                        setFocusItem(itemPath);
                    }
                }
            }
        });
        holder.mediaItemView.setStatusBtnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PickerUtils.isRapidClick()) {
                    return;
                }
                String path = mediaItem.getPath();
                int type = mediaItem.getSourceType();
                // Online item that is not stored locally yet: request it first
                if (mediaItem.isOnline()
                        && !ExplorerFileStore.getInstance(mContext).isDownloaded(path, type)) {
                    // Focus moves before the listener runs, whatever the listener returns.
                    setFocusItem(path);
                    if (actionListener != null) {
                        actionListener.onItemAction(type, 0, path);
                    }
                } else {
                    if (actionListener != null) {
                        // toggleSelection returns the new state; the listener gets action 1 when
                        // the item becomes selected and 2 when it becomes deselected.
                        boolean isSelected = holder.mediaItemView.toggleSelection(type, path);
                        if (actionListener.onItemAction(type,
                                isSelected ? 1 : 2, path)) {
                            if (isSelected) {
                                if (!selectedPaths.contains(path)) {
                                    selectedPaths.add(path);
                                }
                                setFocusItem(mediaItem.getPath());
                            } else {
                                selectedPaths.remove(path);
                            }
                        } else {
                            // The listener refused, so a second toggle returns the view to its
                            // earlier state.
                            holder.mediaItemView.toggleSelection(type, path);
                            if (isSelected) {
                                selectedPaths.remove(path);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Flags from later payloads override earlier ones. The position is read again from the holder
     * so that a holder whose position is gone or out of range is skipped.
     */
    private void applyPayloads(MediaViewHolder holder, List<PickerItemPayload> payloads) {
        Boolean isSelected = null;
        Boolean isFocused = null;
        Boolean isChecked = null;
        for (PickerItemPayload payload : payloads) {
            if (payload.getSelected() != null) {
                isSelected = payload.getSelected();
            }
            if (payload.getFocused() != null) {
                isFocused = payload.getFocused();
            }
            if (payload.getChecked() != null) {
                isChecked = payload.getChecked();
            }
        }
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= items.size()) return;
        MediaItem2 item = items.get(adapterPosition);
        final String itemPath = item.getPath();
        if (isSelected != null) {
            holder.mediaItemView.updateFocusState(itemPath);
        }
        if (isFocused != null) {
            holder.mediaItemView.updateSelectedState(itemPath);
        }
        if (isChecked != null) {
            // Shows the manager's current count, passing false where the click path passes true.
            int selectCount = PickerSelectionManager.getInstance().getSelectCount(itemPath);
            holder.mediaItemView.showSelectCount(selectCount, false);
        }
    }

    private void syncSelectedPaths(List<String> addSelectedPaths) {
        // For each listed item, the local list is made to follow the manager. Paths that are no
        // longer selected are reported to the listener as action 2 and removed. Every matched item
        // then gets a focused payload. Paths that are not among the current items are left alone.
        if (addSelectedPaths == null || addSelectedPaths.size() == 0) return;
        for (int i = 0; i < items.size(); i++) {
            MediaItem2 item = items.get(i);
            if (addSelectedPaths.contains(item.getPath())) {
                if (PickerSelectionManager.getInstance().isSelected(item.getPath())) {
                    if (!selectedPaths.contains(item.getPath())) {
                        selectedPaths.add(item.getPath());
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onItemAction(item.getSourceType(),
                                2, item.getPath());
                    }
                    selectedPaths.remove(item.getPath());
                }
                notifyItemChanged(i, new PickerItemPayload.Builder().setFocused(true).build());
            }
        }
    }

    public MediaViewHolder createMediaViewHolder(ViewGroup viewGroup, int viewType) {
        return new MediaViewHolder(new PickerMediaItemView(mContext));
    }

    public void bindItemWithPayloads(MediaViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Objects that are not PickerItemPayload are
        // dropped, so if none remain, applyPayloads sees every flag as null and changes nothing.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
            return;
        }
        List<PickerItemPayload> itemPayloads = new ArrayList<>();
        for (Object obj : payloads) {
            if (obj instanceof PickerItemPayload) {
                itemPayloads.add((PickerItemPayload) obj);
            }
        }
        applyPayloads(holder, itemPayloads);
    }

    public void syncSelectionFromManager() {

        // Passes the paths that differ between the manager's selection and the local list, so only
        // those items are revisited.
        syncSelectedPaths(PickerUtils.symmetricDifference(
                PickerSelectionManager.getInstance().getSelectedPaths(), selectedPaths));
    }

    public void setItems(List<MediaItem2> newItems) {
        // A null list is ignored. Replacing the items does not reset focusedPath or selectedPaths.
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return items.size();
    }


    public int getItemViewType(int position) {
        // The grid uses a single view type.
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MediaViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List payloads) {
        bindItemWithPayloads((MediaViewHolder) holder, position, payloads);
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMediaViewHolder(viewGroup, viewType);
    }


    public void setFocusItem(String focusPath) {
        // Empty paths and the current focus are ignored. The manager is updated first, then the
        // old focused item is redrawn while focusedPath still holds its path, then the new one,
        // and only after that is the field reassigned.
        if (TextUtils.isEmpty(focusPath) || focusPath.equals(focusedPath)) return;
        PickerSelectionManager.getInstance().setFocusPath(focusPath);
        if (!TextUtils.isEmpty(focusedPath)) {
            refreshItemState(focusedPath);
        }
        refreshItemState(focusPath);
        focusedPath = focusPath;
    }

}
