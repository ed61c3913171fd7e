/*
 * Shows recently used collage photos in a five-column grid, with each cell sized square so five
 * fit across the screen. Each cell loads the LatestData file path as an image and is highlighted
 * when its template code equals the effect panel's current ttid. Once setCallback has supplied a
 * callback, tapping a cell filters by that code, selects the effect, marks the position and
 * reports the file path with type 0. setPhotoAdapter builds the adapter on its first call and
 * afterwards only swaps the data.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.templatex.latest.LatestData;

import java.util.ArrayList;
import java.util.List;

public class RlvPhotoLatestView extends LinearLayout {

    /**
     * Starts empty and is handed to the adapter in init, so the grid stays empty until
     * setPhotoAdapter supplies data.
     */
    private List<LatestData> latestItems = new ArrayList<>();
    private RecyclerView recyclerView;
    int itemSize;
    private Context mContext;
    BaseRlvAdapter<LatestData, BaseViewHolder> adapter;
    EffectPanelListener effectPanel;
    CollageTabAdapter.TabItemCallback callback;
    private CollageView collageBoard;

    public RlvPhotoLatestView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public RlvPhotoLatestView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.editorx_collage_rlv_photo_view, this, true);
        this.recyclerView = contentView.findViewById(R.id.recycler_choose_item);
        mContext = context;
        // Screen width minus four gaps, split five ways to match the five grid columns. For
        // example, 1080 px with 10 px gaps gives (1080 - 40) / 5 = 208 px per cell.
        itemSize = (Constants.getScreenSize().width - mContext.getResources().getDimensionPixelSize(R.dimen.editorx_collage_pic_space) * 4) / 5;
        setPhotoAdapter(latestItems);
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.refreshSelection();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(CollageTabAdapter.TabItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the existing adapter's list first. It then either creates the adapter (first call) or
     * sets the new list and redraws.
     */
    public void setPhotoAdapter(List<LatestData> itemsList) {
        if (adapter != null) {
            adapter.getData().clear();
        }

        if (adapter == null) {
            adapter = new BaseRlvAdapter<LatestData, BaseViewHolder>(R.layout.editorx_gallery_latest_item_layout, itemsList, collageBoard) {
                protected void bindItem(BaseViewHolder viewHolder, final LatestData data) {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    // Forces every cell to a square of itemSize, so five fit per row whatever the
                    // image's shape.
                    lp.width = lp.height = itemSize;
                    viewHolder.itemView.setLayoutParams(lp);

                    ImageView ivDetail = viewHolder.getView(R.id.iv_photo);
                    RelativeLayout itemLayout = viewHolder.getView(R.id.layout_main);
                    ivDetail.setVisibility(View.VISIBLE);
                    ImageLoader2.loadWithPlaceholder(R.drawable.editorx_ico_trans_bg, data.filePath, ivDetail);

                    // While binding, the matching item's index is recorded as the adapter's
                    // selected position, so the selection follows the panel's current effect.
                    if (effectPanel.getEffectTtid().equals(data.templateCode)) {
                        selectedPosition = mData.indexOf(data);
                    }
                    itemLayout.setBackgroundResource(effectPanel.getEffectTtid().equals(data.templateCode) ? R.drawable.editorx_shape_effect_item_bg_choose : R.drawable.editorx_shape_effect_item_bg_unchoose);

                    viewHolder.itemView.setOnClickListener(v -> onPhotoClick(data, v));
                }

                @Override
                protected void convert(BaseViewHolder baseViewHolder, LatestData observer) {
                    bindItem(baseViewHolder, observer);
                }

                private void onPhotoClick(LatestData data, View view) {
                    // Does nothing until a callback is set. The callback gets a null LatestData
                    // and type 0, unlike the type 2 used by the GIF panel.
                    if (callback != null) {
                        filterByKeyword(data.templateCode);
                        effectPanel.onEffectSelected(data.templateCode);
                        // The position is found by equality in the adapter's data, and is -1 if
                        // the item is no longer there.
                        int position = mData.indexOf(data);
                        adapter.setPosition(position);
                        callback.onItemSelected(data.filePath, null, 0);
                    }
                }
            };

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5); //新建一个Grid布局管理器
            recyclerView.setLayoutManager(layoutManager);
            // Spacing uses the same dimension that itemSize subtracts, so five cells and their
            // gaps fill the width.
            recyclerView.addItemDecoration(
                new FilterableAdapter.SpacingItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.editorx_collage_pic_space), 0));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(itemsList);
            adapter.notifyDataSetChanged();
        }
    }
}
