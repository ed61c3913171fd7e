/*
 * Lists effect categories as thumbnail-and-title rows in a RecyclerView and tracks one selected
 * category. Data enters through setDataList or setItemsAndSelect, which copy the entries and pick
 * a selection. bindItem highlights the row whose scene code equals the selected item's and loads
 * that row's icon. A row click or selectById updates selectedItem, rebinds every row through
 * notifyDataSetChanged so the highlight moves, and reports the item to the OnEffectSelectListener.
 */
package com.taltalia.myeditor.editor.effects.fx;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryAdapter extends RecyclerView.Adapter {

    private static final int itemLayoutRes = R.layout.editor_effect_fx_recycler_item_category_group;
    private List<SceneGroup> itemList = new ArrayList<>();
    private Context context;

    /**
     * Compared by scene code in bindItem, so an object with the same code from another list still
     * highlights the matching row.
     */
    private SceneGroup selectedItem;

    private OnEffectSelectListener<SceneGroup> onItemSelectListener;

    EffectCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the first position whose scene code equals id, and falls back to 0 when the list is
     * empty, the id is empty or nothing matches.
     */
    private int indexOfId(String id) {
        if (itemList != null && !itemList.isEmpty() && !TextUtils.isEmpty(id)) {
            for (int i = 0; i < itemList.size(); i++) {
                if (id.equals(itemList.get(i).getSceneCode())) {
                    return i;
                }
            }
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EffectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }


    public EffectViewHolder inflateHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View root = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);

        EffectViewHolder viewHolder = new EffectViewHolder(root);

        return viewHolder;
    }


    public void setOnItemSelectListener(OnEffectSelectListener<SceneGroup> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Does not notify the listener, unlike a row click or selectById.
     */
    public void setSelectedItem(SceneGroup selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public void setDataList(List<SceneGroup> itemList) {
        setItemsAndSelect(null, itemList);
    }

    public void setItemsAndSelect(SceneGroup selectedItem, List<SceneGroup> itemList) {
        // A null or empty list is ignored, and the previous items and selection stay.
        if (itemList != null && !itemList.isEmpty()) {

            // Entries are copied into the adapter's own list, so later changes to the caller's
            // list do not alter what is shown.
            if (this.itemList == null) {
                this.itemList = new ArrayList<>(itemList);
            } else {
                this.itemList.clear();
                this.itemList.addAll(itemList);
            }


            // With no selection given, the first entry is selected, so setDataList selects row 0
            // of any non-empty list.
            if (selectedItem == null) {
                selectedItem = itemList.get(0);
            }
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }
    }

    public void selectFirstItem() {
        if (itemList != null && !itemList.isEmpty()) {
            selectedItem = itemList.get(0);
            notifyDataSetChanged();
        }
    }

    public SceneGroup getFirstItem() {
        if (itemList != null && !itemList.isEmpty()) {
            return itemList.get(0);
        }
        return null;
    }

    /**
     * An unknown or empty id selects the first item through indexOfId's fallback and still fires
     * the listener; with no items, nothing happens.
     */
    public void selectById(String id) {
        int index = indexOfId(id);
        if (index >= 0 && index < itemList.size()) {
            this.selectedItem = itemList.get(index);
            notifyDataSetChanged();


            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(selectedItem);
            }
        }
    }

    /**
     * Unlike indexOfId, this reports no match as -1, and it also returns -1 for a null item or one
     * with an empty scene code.
     */
    public int findItemPosition(SceneGroup item) {
        if (item == null || TextUtils.isEmpty(item.getSceneCode())) {
            return -1;
        }
        int itemCount = getItemCount();
        if (itemCount <= 0) {
            return -1;
        }
        for (int i = 0; i < itemCount; i++) {
            SceneGroup cameraTab = itemList.get(i);
            if (cameraTab != null && item.getSceneCode().equals(cameraTab.getSceneCode())) {
                return i;
            }
        }
        return -1;
    }

    public void bindItem(EffectViewHolder viewHolder, int position) {
        final SceneGroup item = itemList.get(position);
        if (item == null) {
            return;
        }
        ImageView thumbView = (ImageView) viewHolder.findViewCached(R.id.iv_thumb);

        // When the selection has no scene code the background is not set, so the row keeps
        // whatever background it had.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getSceneCode())) {
            thumbView.setBackgroundResource(
                    selectedItem.getSceneCode().equals(item.getSceneCode()) ?
                            R.color.white_p10 : R.color.transparent
            );
        }

        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.loadImage(context, item.getIcon(), thumbView);
        } else {
            // Rows without an icon URL first get the loading drawable; the two codes below then
            // replace it with a built-in icon, and other rows keep the placeholder.
            ImageLoader.loadImage(context, R.drawable.editor_icon_effect_bubble_loading, thumbView);
            // built-in icons for the sticker and subtitle categories
            if ("20190919170488".equals(item.getSceneCode())) {
                ImageLoader.loadImage(context, R.drawable.editor_effect_bubble_dft_sticker_icon, thumbView);
            } else if ("20160224184948".equals(item.getSceneCode())) {
                ImageLoader.loadImage(context, R.drawable.editor_effect_bubble_dft_subtitle_icon, thumbView);
            }
        }

        TextView titleView = (TextView) viewHolder.findViewCached(R.id.tv_title);
        titleView.setText(item.getSceneName());

        // The listener is replaced on each bind so it captures this row's item;
        // notifyDataSetChanged then rebinds all rows to move the highlight.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = item;
                notifyDataSetChanged();
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelected(item);
                }
            }
        });
    }

}
