/*
 * Binds one row of a vertical template list. The constructor finds every row view into a
 * ListViewHolder, and bindItem fills the title, intro, scene and separators for a position in
 * TemplateManager's template list. Download taps, and unlock taps on IAP-locked templates, post
 * message 4098 with the position to the base handler. The base class drives state through the
 * updateState and showProgress overrides, which switch the action button, IAP layout, download
 * button and ProgressWheel for each template state.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapViewUtils;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * List Template Item
 */

public class ListTemplateItem extends TemplateStateItem {

    private ListViewHolder holder;

    /**
     * Looks up every child view once, so each later bind only sets properties on the cached
     * holder.
     */
    public ListTemplateItem(Context context, RelativeLayout itemView, String itemType) {
        super(context);
        this.itemType = itemType;
        mContext = context;
        holder = new ListViewHolder();
        holder.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        holder.titleView = (TextView) itemView.findViewById(R.id.info_list_item_txt_title);
        holder.introView = (TextView) itemView.findViewById(R.id.info_list_item_txt_intro);
        holder.totalView = (TextView) itemView.findViewById(R.id.info_list_item_txt_total);

        holder.iconView
                = (DynamicLoadingImageView) itemView.findViewById(R.id.info_list_item_img_icon);

        holder.actionButton
                = (Button) itemView.findViewById(R.id.info_list_item_btn_update);

        holder.iapButtonLayout
                = (RelativeLayout) itemView.findViewById(R.id.template_iap_button_layout);
        holder.iapPriceView
                = (TextView) itemView.findViewById(R.id.template_iap_present_price);
        holder.iapIconView
                = itemView.findViewById(R.id.template_iap_icon);
        holder.stateIcon
                = (ImageView) itemView.findViewById(R.id.template_imgview_apply);
        holder.maskView
                = (ImageView) itemView.findViewById(R.id.info_list_item_img_mask);
        holder.packDownloadProgress = (ProgressWheel) itemView.findViewById(
                R.id.template_pack_download_progress);
        holder.downloadButton
                = (ImageButton) itemView.findViewById(R.id.imgbtn_download);
        holder.dividerView
                = itemView.findViewById(R.id.view_divide);
        holder.separatorView
                = (ImageView) itemView.findViewById(R.id.imgview_template_item_sep);
        holder.sceneView = (TextView) itemView.findViewById(R.id.info_list_item_txt_scene);

        // Rounds the icon corners by 2 dp, as the grid cell does.
        holder.iconView.setCornerRadius(DisplayUtils.dpToPixel(context, 2));
    }

    public void bindItem(int groupItemIndex, HashMap<String, Integer> stateMap) {
        // The base binding runs first. With a null list, or an index outside 0 to size minus one,
        // the method returns before setting text, listeners or separators.
        super.bindItem(holder, groupItemIndex, stateMap);
        List<TemplateInfo> rootList = TemplateManager.getInstance().getTemplateList();
        if (rootList == null || groupItemIndex < 0 || groupItemIndex >= rootList.size()) {
            return;
        }

        // The position is stored as the button's tag and read back on click, so the posted message
        // carries this row's index as arg1.
        holder.downloadButton.setTag(groupItemIndex);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                mHandler.sendMessage(mHandler.obtainMessage(4098, index,
                        0, null));
            }
        });

        TemplateInfo info = rootList.get(groupItemIndex);
        // The unlock listener is set only for IAP-locked templates, and it posts the same message
        // 4098 as the download button.
        if (TemplatePurchaseHelper.isIapLocked(info.ttid)) {
            holder.iapButtonLayout.setTag(groupItemIndex);
            holder.iapButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    mHandler.sendMessage(mHandler.obtainMessage(4098,
                            index, 0, null));
                }
            });
        }

        holder.titleView.setText(info.strTitle);
        if (info.strIntro == null || info.strIntro.isEmpty()) {
            holder.introView.setVisibility(View.GONE);
        } else {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(info.strIntro);
        }

        // The scene view is shown with its text for a non-empty scene. With an empty scene it is
        // hidden.
        if (info.strScene != null && !info.strScene.isEmpty()) {
            holder.sceneView.setVisibility(View.VISIBLE);
            holder.sceneView.setText(info.strScene);
        } else {
            holder.sceneView.setVisibility(View.GONE);
        }
        // The divider shows on every row, but the separator shows only on index 0; every later
        // index hides it.
        holder.dividerView.setVisibility(View.VISIBLE);
        if (groupItemIndex > 0) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
    }

    public void bindTemplate(TemplateInfo info, HashMap<String, Integer> stateMap) {
        super.bindInfo(holder, info, stateMap);
    }

    @Override
    protected void showProgress(StateViewHolder itemHolder, int progress) {
        // Needs the ListViewHolder built here; the wheel's text is cleared before the progress
        // value is set.
        ListViewHolder itemHolder1 = (ListViewHolder) itemHolder;
        itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
        itemHolder1.packDownloadProgress.setText("");
        itemHolder1.packDownloadProgress.setProgress(progress);
    }

    @Override
    protected void updateState(StateViewHolder itemHolder, TemplateInfo info) {
        // Resizes the action button's existing params to a 35 dp square in place instead of
        // replacing them; the cast holds only while the button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) itemHolder.actionButton.getLayoutParams();
        params.width = DisplayUtils.dpFloatToPixel(mContext, 35);
        params.height = DisplayUtils.dpFloatToPixel(mContext, 35);
        itemHolder.actionButton.setLayoutParams(params);

        // Default look before the state checks: the action button is visible, the state icon and
        // download button are hidden, and the wheel is GONE, whereas the grid cell starts with it
        // visible.
        itemHolder.actionButton.setVisibility(View.VISIBLE);
        itemHolder.stateIcon.setVisibility(View.INVISIBLE);
        ListViewHolder itemHolder1 = (ListViewHolder) itemHolder;
        itemHolder1.downloadButton.setVisibility(View.INVISIBLE);
        itemHolder1.packDownloadProgress.setVisibility(View.GONE);
        // State 8 during an active download shows the wheel at 10 and removes the action button.
        // It returns before the IAP layout is hidden and before the switch. This check uses
        // isDownloading, where the grid cell asks isPackDownloading.
        if (8 == info.nState &&
                TemplateDownloadManager2.getInstance().isDownloading(info)) {
            itemHolder1.packDownloadProgress.setProgress(10);
            itemHolder1.packDownloadProgress.setText("");
            itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
            itemHolder.actionButton.setVisibility(View.GONE);
            return;
        }
        itemHolder1.iapButtonLayout.setVisibility(View.GONE);
        switch (info.nState) {
            case 1:
                // State 1 has three branches. IAP-locked rows show the price layout and the unlock
                // hint. Rate-locked rows show the rate lock icon at the default size. All others
                // hide the action button and show the download button, with the wheel visible at
                // 0. Unlike the grid cell, the rate-locked branch does not return early.
                if (TemplatePurchaseHelper.isIapLocked(info.ttid)) {
                    itemHolder1.iapButtonLayout.setVisibility(View.VISIBLE);
                    IapViewUtils.showUnlockTemplateHint(itemHolder1.iapPriceView,
                            itemHolder.actionButton);
                } else if (TemplatePurchaseHelper.isRateLocked(info.ttid)) {
                    itemHolder.actionButton.setVisibility(View.VISIBLE);
                    itemHolder.actionButton.setBackgroundResource(R.drawable.vivavideo_rate_lock1);
                    IapViewUtils.applyDefaultIconSize(itemHolder.actionButton);
                } else {
                    itemHolder.actionButton.setVisibility(View.INVISIBLE);
                    itemHolder.actionButton.setBackgroundResource(
                            getDownloadDrawable());
                    itemHolder1.downloadButton.setVisibility(View.VISIBLE);
                    itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
                    itemHolder1.packDownloadProgress.setProgress(0);
                }
                break;
            // States 2 and 5 both use the delete drawable; state 5 also disables the button.
            case 2:
                itemHolder.actionButton.setBackgroundResource(
                        R.drawable.xiaoying_com_template_btn_delete);
                break;
            // States 3 and 6 show the apply button with the wheel hidden; state 3 also resets the
            // wheel to 0 with empty text.
            case 3:
                showApplyButton(itemHolder);
                itemHolder1.packDownloadProgress.setVisibility(View.GONE);
                itemHolder1.packDownloadProgress.setProgress(0);
                itemHolder1.packDownloadProgress.setText("");
                break;
            case 4:
                itemHolder.actionButton.setBackgroundResource(
                        R.drawable.v4_xiaoying_com_template_btn_download_selector);
                break;
            case 5:
                itemHolder.actionButton.setBackgroundResource(
                        R.drawable.xiaoying_com_template_btn_delete);
                itemHolder.actionButton.setEnabled(false);
                break;
            case 6:
                itemHolder.actionButton.setVisibility(View.VISIBLE);
                itemHolder1.packDownloadProgress.setVisibility(View.INVISIBLE);
                showApplyButton(itemHolder);
                itemHolder1.packDownloadProgress.setVisibility(View.GONE);
                break;
            case 8:
                // State 8 without an active download hides the action button as INVISIBLE, so it
                // keeps its space, and shows the wheel.
                itemHolder.actionButton.setVisibility(View.INVISIBLE);
                itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getDownloadDrawable() {
        return R.drawable.v5_xiaoying_ve_preview_music_download;
    }

    @Override
    protected int getApplyDrawable() {
        return R.drawable.template_item_btn_bg;
    }

    @Override
    protected int getDownloadedDrawable() {
        // Supplies the done drawable to the base class; the grid cell does not override this
        // method.
        return R.drawable.v5_xiaoying_com_template_btn_done;
    }

    /**
     * Inner class holding the row's views. itemLayout, iconView, actionButton, stateIcon and
     * maskView are assigned in the constructor but declared in StateViewHolder.
     */
    class ListViewHolder extends StateViewHolder {
        TextView titleView;
        TextView sceneView;
        TextView introView;
        ImageButton downloadButton;
        ProgressWheel packDownloadProgress;

        RelativeLayout iapButtonLayout;
        TextView iapPriceView;
        View iapIconView;
        TextView totalView;
        View dividerView;
        ImageView separatorView;
    }
}
