/*
 * Binds one downloadable template cell with a progress bar on top of the shared state logic in
 * TemplateStateItem. The constructor looks up the cell's child views into a DownloadViewHolder and
 * sizes the icon container as a square. It never assigns stateIcon or flagView, so the base class
 * skips both. bindPosition and bindTemplate pass this holder to the base bindItem and bindInfo.
 * Those calls then reach this class's showProgress and updateState, which fill the progress bar
 * and map nState codes to the button's look.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.HashMap;

public class TemplateDownloadItem extends TemplateStateItem {

    /**
     * Margin in dp that is taken off one third of the screen width to get the icon square's side.
     */
    private int iconMarginDp = 14;

    private DownloadViewHolder holder;

    public TemplateDownloadItem(Context context, RelativeLayout itemLayout) {
        super(context);
        this.mContext = context;

        holder = new DownloadViewHolder();
        ((DownloadViewHolder)holder).itemLayout = (RelativeLayout) itemLayout
                .findViewById(R.id.item_layout);
        ((DownloadViewHolder)holder).iconView = (DynamicLoadingImageView) itemLayout
                .findViewById(R.id.template_caption_grid_img_icon);
        ((DownloadViewHolder)holder).actionButton = (Button) itemLayout
                .findViewById(R.id.template_caption_grid_btn_update);
        ((DownloadViewHolder)holder).maskView = (ImageView)itemLayout.findViewById(R.id.info_list_item_img_mask);
        ((DownloadViewHolder)holder).iconContainer = (RelativeLayout) itemLayout
                .findViewById(R.id.template_caption_grid_layout_icon);
        ((DownloadViewHolder)holder).progressBar = (ProgressBar) itemLayout
                .findViewById(R.id.progressbar_loading);

        // 动态设置icon容器宽高
        ViewGroup.LayoutParams iconLayoutParams = ((DownloadViewHolder)holder).iconContainer.getLayoutParams();
        // Despite its name, screenWidth holds a third of the screen. For example, 1080 px / 3 =
        // 360, and 14 dp at density 3 is 42 px, so the container becomes 318 x 318 px.
        int screenWidth = Constants.getScreenSize().width / 3;
        int finalSize = screenWidth - DisplayUtils.dpToPixelRounded(mContext, iconMarginDp);
        iconLayoutParams.width = finalSize;
        iconLayoutParams.height = finalSize;
        ((DownloadViewHolder)holder).iconContainer.setLayoutParams(iconLayoutParams);

        ((DownloadViewHolder)holder).iconView.setCornerRadius(DisplayUtils.dpToPixel(context,4));
    }

    public void bindPosition(int position, HashMap<String, Integer> mDownloadingTemplates) {
        super.bindItem((DownloadViewHolder) holder, position, mDownloadingTemplates);
    }

    public void bindTemplate(TemplateInfo templateInfo, HashMap<String, Integer> mDownloadingTemplates) {
        super.bindInfo((DownloadViewHolder) holder, templateInfo, mDownloadingTemplates);
    }

    /**
     * Unlike the base version, this keeps the button's text colour and background. It moves the
     * progress bar and sets the button text, so a progress of 45 shows "45%".
     */
    @Override
    protected void showProgress(StateViewHolder holder, int progress){
        ((DownloadViewHolder)holder).progressBar.setProgress(progress);
        holder.actionButton.setText(progress + "%");
    }

    /**
     * Replaces the base mapping. State 1 shows the download style, states 3 and 6 show the apply
     * style, and state 8 clears the background. Any other state leaves the button as bindInfo left
     * it, which is enabled with empty text.
     */
    @Override
    public void updateState(StateViewHolder holder, TemplateInfo info) {
        switch (info.nState){
            case 1:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.v5_xiaoying_template_btn_yellow_selector);
                holder.actionButton.setText(R.string.xiaoying_str_template_state_download);
                ((DownloadViewHolder)holder).progressBar.setProgress(0);
                break;

            case 3:
            case 6:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.editor_selector_giphy_btn_blue_bg);
                holder.actionButton.setText(R.string.xiaoying_str_template_state_apply);
                ((DownloadViewHolder)holder).progressBar.setProgress(0);
                break;

            // State 8 is what handleDownloadProgress sets while progress is between 1 and 99. The
            // background is only cleared here, which leaves the percentage text that showProgress
            // wrote.
            case 8:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.drawable_color_transparent);
                break;

            default:
                break;
        }
    }

    /**
     * Adds the icon container, which the constructor resizes, and the progress bar, which
     * showProgress and updateState use, to the base holder.
     */
    class DownloadViewHolder extends StateViewHolder{
        RelativeLayout iconContainer;
        ProgressBar progressBar;
    }
}
