/*
 * Builds one cell of a two-column template grid on top of TemplateItemBase. The constructor finds
 * the views, then sizes the icon container and a matching background container from half the
 * screen width. It passes title and text sizing to GridTemplateItem and pads the cell's parent on
 * one side depending on the column. update(position) runs the shared bindView and then sets the
 * intro's visibility from the item type alone.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.util2.DisplayUtils;

public class TemplateGridItem extends TemplateItemBase {

    /**
     * True for the left column. It decides whether the gap padding goes on the parent's left or
     * right side.
     */
    private boolean leftAligned = true;

    private int gridGapDp = 4;
    private int horizontalMargin = 8;
    private int itemSpacing = 4;

    private GridViewHolder holder;

    public TemplateGridItem(Context context, RelativeLayout itemLayout, boolean leftAligned, String itemType) {
        super(context, itemLayout);
        this.mContext = context;
        this.leftAligned = leftAligned;
        // The item type must be set before the GridTemplateItem calls below, because they read it
        // through getItemType().
        setItemType(itemType);

        holder = new GridViewHolder();
        ((GridViewHolder) holder).itemLayout = (RelativeLayout) itemLayout
                .findViewById(R.id.item_layout);
        holder.bgLayout = (RelativeLayout) itemLayout
                .findViewById(R.id.item_layout_bg);
        holder.titleView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_title);
        holder.introView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_intro);
        holder.iconView = (DynamicLoadingImageView) itemLayout
                .findViewById(R.id.template_caption_grid_img_icon);
        holder.sceneView = (TextView) itemLayout
                .findViewById(R.id.info_list_item_txt_scene);
        holder.updateButton = (ImageView) itemLayout
                .findViewById(R.id.template_caption_grid_btn_update);
        holder.iconContainer = (RelativeLayout) itemLayout
                .findViewById(R.id.template_caption_grid_layout_icon);

        // 动态设置icon容器宽高
        ViewGroup.LayoutParams iconLayoutParams = holder.iconContainer.getLayoutParams();
        // For example, 1080 px / 2 = 540. The margin is (8 + 4) dp = 36 px at density 3, so the
        // width is 504 px and the height is 504 + 12 = 516 px.
        int gridTotalWidth = Constants.getScreenSize().width / 2;
        int margin = DisplayUtils.dpToPixelRounded(mContext, horizontalMargin + itemSpacing);
        int iconWidth = gridTotalWidth - margin;
        iconLayoutParams.width = iconWidth;
        iconLayoutParams.height = iconWidth + DisplayUtils.dpToPixelRounded(mContext, gridGapDp);
        holder.iconContainer.setLayoutParams(iconLayoutParams);

        // The background layer's own icon container gets the same size as the foreground one
        // computed above.
        RelativeLayout bgIconLayout = (RelativeLayout) holder.bgLayout
                .findViewById(R.id.template_caption_grid_layout_icon2);
        ViewGroup.LayoutParams bgLayoutParams = bgIconLayout.getLayoutParams();
        bgLayoutParams.width = iconWidth;
        bgLayoutParams.height = iconWidth + DisplayUtils.dpToPixelRounded(mContext, gridGapDp);
        bgIconLayout.setLayoutParams(bgLayoutParams);

        // Both helpers take the item type, which is why setItemType runs earlier in the
        // constructor.
        GridTemplateItem.setTitleLayoutHeight(mContext, holder.bgLayout, getItemType());
        GridTemplateItem.bindTextLayout(mContext, ((GridViewHolder) holder).itemLayout, getItemType());

        int leftMargin = DisplayUtils.dpToPixelRounded(mContext, gridGapDp);
        int rightMargin = DisplayUtils.dpToPixelRounded(mContext, 0);
        int topMargin = DisplayUtils.dpToPixelRounded(mContext, 2);

        RelativeLayout.LayoutParams bgParams =
                (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
        // The background width is half the screen minus itemSpacing, so with the numbers above it
        // is 540 - 12 = 528 px.
        int totalWidth = Constants.getScreenSize().width / 2;
        int spacing = DisplayUtils.dpToPixelRounded(mContext, itemSpacing);
        bgParams.width = totalWidth - spacing;
        holder.bgLayout.setLayoutParams(bgParams);

        // The cast needs bgLayout's parent to be a RelativeLayout; any other parent would throw
        // ClassCastException.
        RelativeLayout parentLayout = (RelativeLayout) holder.bgLayout.getParent();
        // The left column gets the 4 dp gap on its left, and the right column gets it on its
        // right. Both get a 2 dp top padding and no padding on the inner side.
        if (leftAligned) {
            parentLayout.setPadding(leftMargin, topMargin, rightMargin, 0);
        } else {
            parentLayout.setPadding(rightMargin, topMargin, leftMargin, 0);
        }

        ((GridViewHolder) holder).itemLayout.setPadding(leftMargin, 0, leftMargin, 0);
        holder.iconView.setCornerRadius(DisplayUtils.dpToPixel(mContext, 2));
    }

    /**
     * bindView shows the intro only when it has text. Here that choice is overridden by type:
     * TYPE_WITH_INTRO keeps the view visible even when empty, and any other type hides it.
     */
    public void update(int position) {
        super.bindView(holder, position);

        if (ResourceTypeIds.TYPE_WITH_INTRO.equals(getItemType())) {
            holder.introView.setVisibility(View.VISIBLE);
        } else {
            holder.introView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the background layout and icon container that the constructor resizes.
     */
    class GridViewHolder extends BaseViewHolder2 {
        RelativeLayout bgLayout;
        RelativeLayout iconContainer;
    }
}
