/*
 * Binds watermark choices to list cells, each with a badge, a title, an icon sized to the item's
 * width, and a background taken from a resource, a drawable or a file loaded with Glide. index
 * marks the single selected position, and selectIndex moves it.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager3;

import java.util.List;

public class WaterMarkTemplateAdapter extends BaseQuickAdapter<WatermarkItem, BaseViewHolder> {

    private int index = 0;
    private boolean highlighted;

    public WaterMarkTemplateAdapter(List<WatermarkItem> adapterDatas) {
        super(R.layout.editorx_item_watermark_template, adapterDatas);
    }

    /**
     * badgeType 1 shows the VIP icon, 3 shows the lock icon, and any other value clears the badge.
     */
    protected void bindItem(BaseViewHolder holder, final WatermarkItem item) {
        Drawable drawable = null;
        if (item.badgeType == 1) {
            drawable = IapManager3.getInstance().getVipIcon2();
        } else if (item.badgeType == 3) {
            drawable = IapManager3.getInstance().getLockIcon();
        }

        holder.setText(R.id.tv_user_func_name, item.title)
                .setGone(R.id.tv_user_func_name, !TextUtils.isEmpty(item.title))
                .setImageDrawable(R.id.iv_vip, drawable);

        View imageView = holder.getView(R.id.iv_user_func);
        imageView.getLayoutParams().width = item.width;
        holder.setImageResource(R.id.iv_user_func, item.iconRes);

        // Sources are tried as resource, then drawable, then file. Glide is cleared first so that
        // a pending load on a recycled cell cannot overwrite the image.
        if (item.customIconRes != 0) {
            Glide.with(holder.itemView.getContext()).clear((View) holder.getView(R.id.riv_bg));
            holder.setImageResource(R.id.riv_bg, item.customIconRes);
        } else if (item.thumbnail != null) {
            Glide.with(holder.itemView.getContext()).clear((View) holder.getView(R.id.riv_bg));
            holder.setImageDrawable(R.id.riv_bg, item.thumbnail);
        } else if (!TextUtils.isEmpty(item.filePath)) {
            Glide.with(holder.itemView.getContext()).load(item.filePath).into((ImageView) holder.getView(R.id.riv_bg));
        }

        holder.setGone(R.id.select_view, index == holder.getLayoutPosition());
    }

    public void selectIndex(int index) {
        // Out-of-range requests, including any request on an empty list, select position 0.
        if (index < 0 || index >= getData().size()) {
            index = 0;
        }

        this.highlighted = false;
        // highlighted turns true only when position 1 is selected again and its item has type 2.
        if (this.index == index && index == 1) {
            WatermarkItem item = getData().get(1);
            if (item.type == 2) {
                this.highlighted = true;
            }
        }

        this.index = index;
        // A full refresh redraws both the old and the new selection.
        notifyDataSetChanged();

    }

    public int getSelectedIndex() {
        return index;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WatermarkItem watermarkItem) {
        bindItem(baseViewHolder, watermarkItem);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }
}
