/*
 * Binds one cell of a two-column template grid. The constructor finds every child view once into a
 * GridViewHolder and sizes the icon square and text areas from half the screen width. bindItem
 * then fills the title, intro and billing label for a position in TemplateManager's template list.
 * State-driven visuals go through the base class: bindItem and bindTemplate hand the holder to
 * TemplateStateItem, and the updateState and showProgress overrides here switch the action button,
 * download button and ProgressWheel. The holder, the alignment flag and the cached lock layout
 * params are per-item state shared by these methods.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.module.iap.IapViewUtils;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Grid Template Item
 */

public class GridTemplateItem extends TemplateStateItem {

    /**
     * Built lazily by getLockParam and then reused, so every later lock icon on this item gets
     * this same params instance.
     */
    RelativeLayout.LayoutParams lockLayoutParams;

    /**
     * Created once in initViews and passed to every base-class bind call; the overrides cast it
     * back to GridViewHolder.
     */
    private GridViewHolder holder;
    /**
     * The spacing values are in dp and are converted with DisplayUtils where used. gridSpacing
     * adds to the icon height and sets the side padding, and half of it, 2 dp, is the top padding.
     */
    private int gridSpacing = 4;
    /**
     * innerMargin plus outerMargin, 12 dp, is subtracted from half the screen width to get the
     * icon square.
     */
    private int innerMargin = 8;
    private int outerMargin = 4;
    /**
     * Created right after initViews, so it is not null by the time any bind reaches
     * updateBillingState.
     */
    private RelativeLayout placeholderView;
    //left align or right align
    public boolean leftAligned = true;

    public GridTemplateItem(Context context, RelativeLayout itemView,
                            boolean leftAligned, String itemType) {
        super(context);
        this.itemType = itemType;
        this.leftAligned = leftAligned;
        // Must follow the two assignments above, because initViews passes itemType to the height
        // helpers and tests leftAligned to choose the padding side.
        initViews(context, itemView);
        placeholderView = new RelativeLayout(context);
    }

    /**
     * Sets the height of the info_list_item_layout_txt layout inside infoView: 52 dp for
     * LARGE_ITEM_TYPE and 32 dp for any other type, including null, because equals is called on
     * the constant.
     */
    public static void setTitleLayoutHeight(Context context, View infoView, String itemType) {
        RelativeLayout titlesLayout
                = (RelativeLayout) infoView.findViewById(R.id.info_list_item_layout_txt);
        ViewGroup.LayoutParams layoutParams = titlesLayout.getLayoutParams();
        int itemHeight = DisplayUtils.dpToPixelRounded(context, 52);
        if (!ResourceTypeIds.LARGE_ITEM_TYPE.equals(itemType)) {
            itemHeight = DisplayUtils.dpToPixelRounded(context, 32);
        }
        layoutParams.height = itemHeight;
        titlesLayout.setLayoutParams(layoutParams);
    }

    /**
     * Fills the holder first and sizes the layout after that, because the sizing steps read
     * captionIconLayout and itemBackgroundLayout back from the holder.
     */
    private void initViews(Context context, RelativeLayout infoView) {
        mContext = context;
        holder = new GridViewHolder();
        holder.rootLayout
                = (RelativeLayout) infoView.findViewById(R.id.relative_layout);
        holder.itemLayout
                = (RelativeLayout) infoView.findViewById(R.id.item_layout);
        holder.itemBackgroundLayout
                = (RelativeLayout) infoView.findViewById(R.id.item_layout_bg);
        holder.titleView
                = (TextView) infoView.findViewById(R.id.info_list_item_txt_title);
        holder.introView
                = (TextView) infoView.findViewById(R.id.info_list_item_txt_intro);
        holder.billingStateView
                = (TextView) infoView.findViewById(R.id.info_list_item_billing_state);
        holder.iconView = (DynamicLoadingImageView) infoView.findViewById(
                R.id.template_caption_grid_img_icon);
        holder.sceneView = (TextView) infoView.findViewById(R.id.info_list_item_txt_scene);

        holder.actionButton
                = (Button) infoView.findViewById(R.id.template_caption_grid_btn_update);
        holder.stateIcon
                = (ImageView) infoView.findViewById(R.id.template_imgview_apply);
        holder.maskView
                = (ImageView) infoView.findViewById(R.id.info_list_item_img_mask);
        holder.downloadButton
                = (ImageButton) infoView.findViewById(R.id.imgbtn_download);
        holder.iapButtonLayout
                = (RelativeLayout) infoView.findViewById(R.id.template_iap_button_layout);
        holder.iapPriceView
                = (TextView) infoView.findViewById(R.id.template_iap_present_price);
        holder.iapIconView
                = infoView.findViewById(R.id.template_iap_icon);
        holder.packDownloadProgress = (ProgressWheel) infoView.findViewById(
                R.id.template_pack_download_progress);

        holder.captionIconLayout = (RelativeLayout) infoView
                .findViewById(R.id.template_caption_grid_layout_icon);

        holder.flagView = infoView.findViewById(R.id.info_list_time_limit_flag);
        // size the icon area from the screen width
        ViewGroup.LayoutParams lp = holder.captionIconLayout.getLayoutParams();
        // Worked example on a 1080 px wide screen at density 3: 540 minus 12 dp (36 px) gives a
        // 504 px square width, and the height adds gridSpacing, 4 dp (12 px), for 516 px.
        int squareSize
                = (Constants.getScreenSize().width / 2)
                - DisplayUtils.dpToPixelRounded(mContext, innerMargin + outerMargin);
        lp.width = squareSize;
        lp.height = squareSize + DisplayUtils.dpToPixelRounded(mContext, gridSpacing);
        holder.captionIconLayout.setLayoutParams(lp);
        RelativeLayout templateIconLayout = (RelativeLayout) holder.itemBackgroundLayout
                .findViewById(R.id.template_caption_grid_layout_icon2);
        ViewGroup.LayoutParams lp1 = templateIconLayout.getLayoutParams();
        lp1.width = squareSize;
        lp1.height = squareSize + DisplayUtils.dpToPixelRounded(mContext, gridSpacing);
        templateIconLayout.setLayoutParams(lp1);

        setTitleLayoutHeight(mContext, holder.itemBackgroundLayout, itemType);
        bindTextLayout(mContext, holder.itemLayout, itemType);

        int leftMargin = DisplayUtils.dpToPixelRounded(mContext, gridSpacing);
        // gridSpacing / 2 is integer division, so the top padding is 2 dp.
        int topMargin = DisplayUtils.dpToPixelRounded(mContext, gridSpacing / 2);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.itemBackgroundLayout
                .getLayoutParams();
        // The background spans half the screen less outerMargin; with the example above, 540 minus
        // 12 px gives 528 px.
        lp2.width = Constants.getScreenSize().width / 2 - DisplayUtils.dpToPixelRounded(mContext,
                outerMargin);
        holder.itemBackgroundLayout.setLayoutParams(lp2);

        // The padding is set on the background's parent, so the gap lies outside the cell's
        // background.
        RelativeLayout layout = (RelativeLayout) holder.itemBackgroundLayout.getParent();
        // The XOR picks the side. A left-aligned cell in left-to-right layout, or a right-aligned
        // cell in right-to-left layout, gets its gap on the left; the other two combinations get
        // it on the right.
        if (ClickUtils.isRtlLayout() ^ leftAligned) {
            layout.setPadding(leftMargin, topMargin, 0, 0);
        } else {
            layout.setPadding(0, topMargin, leftMargin, 0);
        }
        holder.itemLayout.setPadding(leftMargin, 0, leftMargin, 0);

        holder.iconView.setCornerRadius(DisplayUtils.dpToPixel(context, 2));
    }

    /**
     * Runs on every bindItem before the intro text is set, so the intro it forces visible can
     * still be hidden afterwards. The billing label is hidden for templates that need a purchase
     * and shown for all others.
     */
    private void updateBillingState(GridViewHolder holder, String ttid) {
        if (holder == null) {
            return;
        }
        if (placeholderView != null) {
            holder.rootLayout.removeView(placeholderView);
        }
        boolean isNeedToPurchase = TemplatePurchaseHelper.isNeedToPurchase(ttid);
        if (holder.billingStateView != null) {
            holder.billingStateView.setVisibility(isNeedToPurchase ? View.GONE : View.VISIBLE);
        }
        if (holder.titleView != null) {
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.introView != null) {
            holder.introView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the height of info_list_item_layout_txts: 60 dp for LARGE_ITEM_TYPE and 42 dp
     * otherwise. Setting even an empty click listener makes the layout clickable, so taps on the
     * text area are consumed there and do not reach its parent.
     */
    public static void bindTextLayout(Context context, View infoView, String itemType) {
        RelativeLayout titlesLayout
                = (RelativeLayout) infoView.findViewById(R.id.info_list_item_layout_txts);
        titlesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ViewGroup.LayoutParams layoutParams = titlesLayout.getLayoutParams();
        int itemHeight
                = DisplayUtils.dpToPixelRounded(context, 60);
        if (!ResourceTypeIds.LARGE_ITEM_TYPE.equals(itemType)) {
            itemHeight = DisplayUtils.dpToPixelRounded(context, 42);
        }
        layoutParams.height = itemHeight;
        titlesLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns new params on every call: a 35 dp square, centred vertically, with a zero end
     * margin. On API 17 and later the margin is an end margin, which follows layout direction;
     * older releases only offer rightMargin.
     */
    private ViewGroup.LayoutParams getDownloadParam() {
        int iconSize = DisplayUtils.dpFloatToPixel(mContext, 35);
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(iconSize, iconSize);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            param.setMarginEnd(DisplayUtils.dpFloatToPixel(mContext, 0));
        } else {
            param.rightMargin = DisplayUtils.dpFloatToPixel(mContext, 0);
        }
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return param;
    }

    /**
     * Unlike getDownloadParam, this builds its params once, with no margin, and returns the same
     * instance on every later call.
     */
    private ViewGroup.LayoutParams getLockParam() {
        if (lockLayoutParams == null) {
            int iconSize = DisplayUtils.dpFloatToPixel(mContext, 35);
            lockLayoutParams =
                    new RelativeLayout.LayoutParams(iconSize, iconSize);
            lockLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        return lockLayoutParams;
    }

    /**
     * The base bindItem runs first with the holder. A null list, or an index outside 0 to size
     * minus one, then returns before any text or listener is set here.
     */
    public void bindItem(int groupItemIndex, HashMap<String, Integer> stateMap) {
        super.bindItem(holder, groupItemIndex, stateMap);
        List<TemplateInfo> rootList = TemplateManager.getInstance().getTemplateList();
        if (rootList == null || groupItemIndex < 0 || groupItemIndex >= rootList.size()) {
            return;
        }

        // The index is stored on the button's tag and read back on click. It is posted to the base
        // handler as message 4098, with the index as arg1.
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
        // Must come before the intro branch below, because updateBillingState forces the intro
        // visible and that branch may hide it again.
        updateBillingState(holder, info.ttid);
        holder.titleView.setText(info.strTitle);
        if (info.strIntro == null || info.strIntro.isEmpty()) {
            holder.introView.setVisibility(View.GONE);
        } else {
            holder.introView.setVisibility(View.VISIBLE);
            holder.introView.setText(info.strIntro);
        }
        // INVISIBLE keeps the scene view's space in the cell, unlike GONE.
        holder.sceneView.setVisibility(View.INVISIBLE);
    }

    public void bindTemplate(TemplateInfo info, HashMap<String, Integer> stateMap) {
        super.bindInfo(holder, info, stateMap);
    }

    @Override
    protected void showProgress(StateViewHolder itemHolder, int progress) {
        // The cast needs the holder built by this class; the wheel's text is cleared before the
        // progress value is set.
        GridViewHolder itemHolder1 = (GridViewHolder) itemHolder;
        itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
        itemHolder1.packDownloadProgress.setText("");
        itemHolder1.packDownloadProgress.setProgress(progress);
    }

    @Override
    protected void updateState(StateViewHolder itemHolder, TemplateInfo info) {
        // Resets the cell to a default look before the state checks: the action button is centred
        // with fresh download params, the wheel is visible at 0, and the state icon and download
        // button are hidden. Each case below changes only what differs from this, and the default
        // case keeps it.
        itemHolder.actionButton.setGravity(Gravity.CENTER);
        itemHolder.actionButton.setLayoutParams(getDownloadParam());
        GridViewHolder itemHolder1 = (GridViewHolder) itemHolder;
        itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
        itemHolder1.packDownloadProgress.setProgress(0);
        itemHolder.actionButton.setVisibility(View.VISIBLE);
        itemHolder.stateIcon.setVisibility(View.INVISIBLE);
        itemHolder1.downloadButton.setVisibility(View.INVISIBLE);
        // State 8 while the pack is still downloading shows the wheel at 10 and hides both
        // buttons. It returns before the IAP layout is hidden and before the switch.
        if (8 == info.nState &&
                TemplateDownloadManager2.getInstance().isPackDownloading(info)) {
            itemHolder.actionButton.setVisibility(View.INVISIBLE);
            itemHolder1.packDownloadProgress.setProgress(10);
            itemHolder1.packDownloadProgress.setText("");
            itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
            itemHolder1.downloadButton.setVisibility(View.INVISIBLE);
            return;
        }
        // Every state that reaches the switch starts with the IAP layout hidden.
        itemHolder1.iapButtonLayout.setVisibility(View.GONE);
        switch (info.nState) {
            case 1:
                // State 1 has three branches. IAP-locked templates of a matching type get the lock
                // drawable with the cached lock params. Rate-locked ones get the rate lock
                // drawable at the default icon size and return with the wheel gone. All others
                // hide the action button and show the separate download button. The first and last
                // branches go on to make the wheel visible.
                if (isTypeMatch() && TemplatePurchaseHelper.isIapLocked(info.ttid)) {
                    itemHolder.actionButton.setVisibility(View.VISIBLE);
                    itemHolder.actionButton.setBackgroundResource(R.drawable.xiaoying_theme_material_lock);
                    itemHolder.actionButton.setLayoutParams(getLockParam());
                } else if (TemplatePurchaseHelper.isRateLocked(info.ttid)) {
                    itemHolder.actionButton.setVisibility(View.VISIBLE);
                    itemHolder.actionButton.setBackgroundResource(R.drawable.vivavideo_rate_lock1);
                    IapViewUtils.applyDefaultIconSize(itemHolder.actionButton);
                    itemHolder1.packDownloadProgress.setVisibility(View.GONE);
                    return;
                } else {
                    itemHolder.actionButton.setVisibility(View.INVISIBLE);
                    itemHolder.actionButton.setBackgroundResource(
                            getDownloadDrawable());
                    itemHolder1.downloadButton.setVisibility(View.VISIBLE);
                }
                itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
                break;
            case 3:
                // With the apply button shown, the wheel is hidden and reset to 0 with empty text,
                // so no earlier progress stays on it.
                showApplyButton(itemHolder);
                itemHolder1.packDownloadProgress.setVisibility(View.GONE);
                itemHolder1.packDownloadProgress.setProgress(0);
                itemHolder1.packDownloadProgress.setText("");
                break;
            case 4:
                itemHolder.actionButton.setBackgroundResource(
                        R.drawable.v4_xiaoying_com_template_btn_download_selector);
                break;
            case 6:
                itemHolder.actionButton
                        .setVisibility(View.VISIBLE);
                showApplyButton(itemHolder);
                itemHolder1.packDownloadProgress.setVisibility(View.GONE);
                break;
            case 8:
                // State 8 without a running pack download removes the action button with GONE and
                // leaves the wheel visible.
                itemHolder.actionButton.setVisibility(View.GONE);
                itemHolder1.packDownloadProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getDownloadDrawable() {
        // updateState uses this as the action button background in state 1 when the template is
        // neither IAP-locked nor rate-locked.
        return R.drawable.v5_xiaoying_ve_preview_music_download;
    }

    @Override
    protected int getNewLabelDrawable() {
        return R.drawable.v5_xiaoying_template_label_new;
    }

    @Override
    protected int getApplyDrawable() {
        return R.drawable.template_item_btn_bg;
    }

    /**
     * Inner class holding the grid cell's views. itemLayout, iconView, actionButton, stateIcon and
     * maskView are assigned in initViews but declared in StateViewHolder.
     */
    class GridViewHolder extends StateViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout itemBackgroundLayout;
        TextView titleView;
        TextView introView;
        TextView billingStateView;
        TextView sceneView;
        ImageButton downloadButton;

        RelativeLayout iapButtonLayout;
        TextView iapPriceView;
        View iapIconView;
        ProgressWheel packDownloadProgress;
        RelativeLayout captionIconLayout;
    }

}
