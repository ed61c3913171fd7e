/*
 * Plain list row variant of TemplateItemBase. The constructor maps the row's views into a
 * ListViewHolder, using the delete image as updateButton so its clicks post the base handler
 * message. It turns off the oval icon shape, and update(position) forwards to the shared bindView.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;

public class TemplateListItem extends TemplateItemBase{

    private ListViewHolder holder;

    public TemplateListItem(Context context, RelativeLayout itemLayout) {
        super(context, itemLayout);
        this.mContext = context;

        holder = new ListViewHolder();
        ((ListViewHolder)holder).itemLayout = (RelativeLayout) itemLayout
                .findViewById(R.id.item_layout);
        holder.titleView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_title);
        holder.updateButton = (ImageView) itemLayout
                .findViewById(R.id.img_delete);
        holder.iconView = (DynamicLoadingImageView) itemLayout
                .findViewById(R.id.info_list_item_img_icon);
        holder.sceneView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_sence);
        holder.introView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_intro);

        holder.iconView.setOval(false);
    }

    public void update(int position) {
        super.bindView(holder, position);
    }

    /**
     * This itemLayout hides the inherited field of the same name, so the constructor's cast fills
     * this one while the base field stays null. bindView does not read it.
     */
    class ListViewHolder extends BaseViewHolder2 {
        RelativeLayout itemLayout;
    }
}
