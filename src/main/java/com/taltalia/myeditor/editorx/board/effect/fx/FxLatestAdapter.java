/*
 * Binds LatestData entries into recycler rows for the effect panel and routes taps outward. Each
 * bind compares the row's template code with the effect id from the panel listener. A match shows
 * the selection mark and records selectedPosition. The bind also loads a thumbnail for cloud
 * templates and sets the lock badge. A tap calls filterByKeyword with the template code, then
 * tells the item listener which entry and position were chosen.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

public class FxLatestAdapter extends BaseRlvAdapter {

    private OnItemSelectListener itemListener;
    private EffectPanelListener selectionState;

    public FxLatestAdapter(EffectPanelListener selectionState, CollageView collageView) {
        super(R.layout.editorx_effect_fx_recycler_item_category_group_detail, collageView);
        this.selectionState = selectionState;
    }

    /**
     * filterByKeyword runs before the item listener is told, so any change it makes is done by the
     * time onItemChosen runs.
     */
    void selectTemplate(LatestData templateData, final int position, final View view) {
        filterByKeyword(templateData.templateCode);
        notifyItemChosen(templateData, position);
    }

    protected void bindItem(final BaseViewHolder holder, final LatestData itemData) {
        bindView(holder, itemData);
    }

    public void setItemListener(OnItemSelectListener listener) {
        this.itemListener = listener;
    }

    public void notifyItemChosen(LatestData templateData, int position) {
        if (this.itemListener != null) {
            this.itemListener.onItemChosen(templateData, position);
        }
    }

    public void bindView(BaseViewHolder holder, LatestData itemData) {
        // indexOf is a linear search by equals: with duplicate entries every copy gets the first
        // copy's index, and an item missing from mData gets -1.
        int position = mData.indexOf(itemData);

        DynamicLoadingImageView imageView = holder.getView(R.id.iv_thumb);
        CMItemSelectView selectView = holder.getView(R.id.select_view);
        ImageView ivVip = holder.getView(R.id.iv_vip);
        View layoutChoose = holder.getView(R.id.layout_choose);

        // templateCode must be non-null because equals is called on it. A match clears the
        // background and records this row as selectedPosition.
        if (itemData.templateCode.equals(selectionState.getEffectTtid())) {
            selectedPosition = position;
            layoutChoose.setBackgroundResource(0);
            selectView.setVisibility(View.VISIBLE);
        } else {
            layoutChoose.setBackgroundResource(R.drawable.editorx_shape_effect_item_bg_trans_unchoose);
            selectView.setVisibility(View.GONE);
        }

        // Thumbnails are loaded only for Cloud templates that carry cloud data.
        if (itemData.templateMode == TemplateMode.Cloud) {
            if (itemData.mCloudData != null) {
                ImageLoader2.loadWithPlaceholder(R.drawable.editorx_sticker_item_placeholder, itemData.mCloudData.iconFromTemplate, imageView);
            }
        }
        holder.itemView.setOnClickListener(view -> selectTemplate(itemData, position, view));

        // The lock badge is keyed on the cloud data's template code, or null when there is no
        // cloud data. It is shown only when getLockIconByHex returns a drawable.
        String hex = null;
        if (itemData.mCloudData != null) {
            hex = itemData.mCloudData.templateCode;
        }
        Drawable drawable = LockIconHelper.getLockIconByHex(hex);
        ivVip.setImageDrawable(drawable);
        ivVip.setVisibility((drawable != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object dataEntty) {
        bindItem(holder, (LatestData) dataEntty);
    }

    public interface OnItemSelectListener {

        void onItemChosen(LatestData item, int position);
    }
}
