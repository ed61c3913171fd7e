/*
 * Binds folder groups to list rows that show a cover image, a name and a count label, and tracks
 * which rows are selected. The type passed to the constructor picks the selection mode. Type 2
 * keeps a set of selected display names, so several folders can be selected at once. Any other
 * type keeps a single selectedPosition. setSelectedPosition changes the views of rows on screen
 * through updateItemSelection. bindItem applies the same fields again whenever a row is rebound,
 * so both paths must keep those fields in step.
 */
package com.weldelix.gallery.media.adapter;

import android.text.TextUtils;
import android.view.View;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.widget.RoundImageView;
import com.weldelix.mediasourcelib.model.MediaGroupItem;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderListAdapter extends BaseQuickAdapter<MediaGroupItem, BaseViewHolder> {
    /**
     * Selection mode: 2 means many names can be selected at once, and any other value means one
     * position at a time.
     */
    private int mType;
    /**
     * The position of the selected row, or -1 when no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Used as a set keyed by display name, and the value stored is always 1. Two folders with the
     * same display name share one entry.
     */
    private Map<String, Integer> selectedNames = new HashMap<>();

    public FolderListAdapter(List<MediaGroupItem> data, int type) {
        super(R.layout.gallery_media_layout_folder_list_item, data);
        mType = type;
    }

    /**
     * Adds the name if it is absent and removes it if present, so calling this twice restores the
     * earlier state.
     */
    private void toggleSelection(MediaGroupItem mediaModel) {
        if (selectedNames.containsKey(mediaModel.strGroupDisplayName)) {
            selectedNames.remove(mediaModel.strGroupDisplayName);
        } else {
            selectedNames.put(mediaModel.strGroupDisplayName, 1);
        }
    }

    /**
     * Returns false for a null or empty name before looking it up.
     */
    public boolean isNameSelected(String name) {
        return (selectedNames != null && !TextUtils.isEmpty(name)) && selectedNames.containsKey(name);
    }

    public boolean isPositionSelected(int pos) {
        return selectedPosition == pos;
    }

    protected void bindItem(BaseViewHolder helper, MediaGroupItem item) {
        RoundImageView ivCover = (RoundImageView) helper.getView(R.id.folder_item_cover_img);
        // The cover URL is used first. Otherwise the path of the first media item is used, and
        // null is passed when the list is null or empty or its first entry is null.
        if (!TextUtils.isEmpty(item.getCoverPhotoUrl())) {
            GalleryUtils.loadPlaceholderImage(ivCover.getContext(), ivCover, R.drawable.gallery_media_folder_item_cover_def_icon, item.getCoverPhotoUrl());
        } else {
            String firstImagePath = null;
            if (item.mediaItemList != null) {
                if (item.mediaItemList.size() > 0) {
                    if (item.mediaItemList.get(0) != null) {
                        firstImagePath = item.mediaItemList.get(0).path;
                    }
                }
            }
            GalleryUtils.loadPlaceholderImage(ivCover.getContext(), ivCover, R.drawable.gallery_media_folder_item_cover_def_icon, firstImagePath);
        }

        helper.setText(R.id.folder_item_name, item.getStrGroupDisplayName());

        String imageNum = "0";

        // Flag -1 shows "--", flag 0 shows the number of media items, and any other flag shows a
        // string resource instead of a count.
        if (-1 == item.getlFlag()) {
            imageNum = "--";
        } else if (0 == item.getlFlag()) {
            imageNum = item.mediaItemList != null ? item.mediaItemList.size() + "" : "0";
        } else { // 其他
            imageNum = ivCover.getContext().getResources().getString(R.string.xy_module_album_socail_platform_login_button);
        }
        helper.setText(R.id.folder_item_number, imageNum);

        // In mode 2 the row state comes from the name map, and otherwise from comparing the
        // holder's adapter position with selectedPosition.
        if (2  == mType) {
            helper.getView(R.id.folder_item_checkbox).setVisibility(selectedNames.containsKey(item.strGroupDisplayName)  ? View.VISIBLE : View.INVISIBLE);
            helper.getView(R.id.folder_item_layout_root).setSelected(selectedNames.containsKey(item.strGroupDisplayName));
        } else {
            helper.getView(R.id.folder_item_checkbox).setVisibility(selectedPosition == helper.getAdapterPosition() ?View.VISIBLE : View.INVISIBLE);
            helper.getView(R.id.folder_item_layout_root).setSelected(selectedPosition == helper.getAdapterPosition());
        }

    }

    /**
     * Ignores positions past the end and items that are null. In mode 2 a row is selected if its
     * name is not yet in the map. Otherwise selecting the row that is already selected turns it
     * off. Example: with row 3 selected, calling (3, true) gives isSelectAction false and
     * selectedPosition -1. Calling (5, true) selects row 5, clears row 3 and stores 5.
     */
    public void setSelectedPosition(int newPos, boolean isNeedClear) {
        if (getData() != null) {
            if (getData().size() - 1 >= newPos) {
                Object mediaGroupItem = getItem(newPos);
                if (mediaGroupItem != null) {
                    if (newPos >= 0) {
                        int lastSelected = selectedPosition;
                        boolean isSelectAction = 2 == mType
                                ? !selectedNames.containsKey(((MediaGroupItem) mediaGroupItem).strGroupDisplayName)
                                : (-1 == lastSelected || lastSelected != newPos);
                        updateItemSelection(newPos, isSelectAction);

                        // Clears only the views of the row selected before; it is skipped when the
                        // same row is selected again or no row was selected.
                        if (isNeedClear && -1 != lastSelected && (newPos != lastSelected)) {
                            // 清除上一个 Item 的选中状态
                            updateItemSelection(lastSelected, false);
                        }
                        // This is also set in mode 2, so a later call with isNeedClear knows which
                        // row to clear.
                        selectedPosition = isSelectAction ? newPos : -1;
                    }
                }
            }
        }
    }

    /**
     * Changes only rows whose root and checkbox views are found. If either lookup returns null,
     * nothing changes, and in mode 2 that includes the name map.
     */
    public void updateItemSelection(int newPos, boolean isSelectAction) {
        View selectedItemLayout = getViewByPosition(newPos, R.id.folder_item_layout_root);
        View checkBox = getViewByPosition(newPos, R.id.folder_item_checkbox);
        if (selectedItemLayout != null && checkBox != null) {
            MediaGroupItem mediaGroupItem = (MediaGroupItem) getItem(newPos);
            if (2  == mType) {
                selectedItemLayout.setSelected(isSelectAction);
                checkBox.setVisibility(isSelectAction ? View.VISIBLE : View.INVISIBLE);
                // This toggles rather than sets the name, so isSelectAction must match the current
                // map state. setSelectedPosition ensures this by reading isSelectAction from the
                // map.
                toggleSelection(mediaGroupItem);
            } else {
                selectedItemLayout.setSelected(isSelectAction);
                checkBox.setVisibility(isSelectAction ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaGroupItem item) {
        bindItem((BaseViewHolder) helper, (MediaGroupItem)item);
    }
}
