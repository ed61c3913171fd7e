/*
 * Binds StyleCatItemModel categories into tab cells, each with an icon, a highlighted background
 * on the selected tab and a badge for purchase or lock state, and forwards taps to an
 * OnItemClickListener2. templateType is fixed in the constructor and picks the loading placeholder
 * and the IAP product type used in the VIP checks. setSelectedPosition stores the new selection
 * and posts payload notifications for the old and new tab. These arrive at bindItemPartial and
 * repaint only the background, while other notifications run the full bindItem.
 */
package com.taltalia.myeditor.editor.effects.bubble.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.module.iap.business.auth.VipBadgeIcons;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.util.RollTemplateUpdater;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.model.StyleCatItemModel;

import java.util.ArrayList;
import java.util.List;

public class BubbleTabAdapter extends RecyclerView.Adapter<BubbleTabAdapter.BubbleTabViewHolder> {
    private OnItemClickListener2 listener;
    private Context context;
    private LayoutInflater inflater;
    public List<StyleCatItemModel> mItemInfoList;

    private int selectedPosition = -1;
    /**
     * Read only in setSelectedPosition, to repaint the tab that loses the highlight.
     */
    private int previousSelectedPosition = -1;
    /**
     * Both colours are resolved once in the constructor: white_p10 for the selected tab and
     * transparent for the others.
     */
    private int selectedColor;
    private int normalColor;

    /**
     * True only when templateType is 1; it chooses the subtitle loading placeholder over the
     * bubble one.
     */
    private boolean isSubtitleType;
    private final int templateType;

    public BubbleTabAdapter(Context context, ArrayList<StyleCatItemModel> itemInfoList, int templateType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectedColor = this.context.getResources().getColor(R.color.white_p10);
        normalColor = this.context.getResources().getColor(R.color.transparent);
        // The caller's list is kept by reference, so changes made through it show up on the next
        // bind.
        mItemInfoList = itemInfoList;
        isSubtitleType = templateType == 1;
        this.templateType = templateType;
    }

    public BubbleTabViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_effect_bubble_tab_item_layout, parent, false);
        BubbleTabViewHolder itemHolder = new BubbleTabViewHolder(itemView);
        itemHolder.itemLayout = itemView.findViewById(R.id.item_layout);
        itemHolder.itemIcon = itemView.findViewById(R.id.item_icon);
        itemHolder.vipFlag = itemView.findViewById(R.id.iv_item_vip_flag);
        return itemHolder;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void bindItem(BubbleTabViewHolder holder, final int position) {
        // Taps report the position captured at this bind, so after inserts or removals the cell
        // needs rebinding to report its new index.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        StyleCatItemModel catItemModel = mItemInfoList.get(position);
        // A null entry keeps the click handler but leaves icon, background and badge from the
        // recycled view.
        if (catItemModel == null) {
            return;
        }

        // Icon choice: the "Giphy" id gets the bundled gif icon, a non-empty strPath is loaded
        // from that path, and otherwise a loading placeholder is shown.
        String iconPath = catItemModel.strPath;
        if ("Giphy".equals(catItemModel.ttid)) {
            holder.itemIcon.setImageResource(R.drawable.editor_icon_effect_bubble_gif);
        } else if (!TextUtils.isEmpty(iconPath)) {
            ImageLoader.loadImage(iconPath, holder.itemIcon);
        } else {
            holder.itemIcon.setImageResource(isSubtitleType ? R.drawable.editor_icon_effect_subtitle_loading : R.drawable.editor_icon_effect_bubble_loading);

            // These two ids overwrite the placeholder just set with a bundled icon; any other id
            // keeps the placeholder.
            if ("20190919170488".equals(catItemModel.ttid)) {
                holder.itemIcon.setImageResource(R.drawable.editor_effect_bubble_dft_sticker_icon);
            } else if ("20160224184948".equals(catItemModel.ttid)) {
                holder.itemIcon.setImageResource(R.drawable.editor_effect_bubble_dft_subtitle_icon);
            }
        }

        int pos = getSelectedPosition();
        holder.itemLayout.setBackgroundColor(pos == position ? selectedColor : normalColor);


        // Badge precedence, first match wins: the VIP icon when purchase is needed and the product
        // type passes isTypeOne, the time-limit badge when it passes isTypeThree, no badge for the
        // cases in the third branch, and the lock icon otherwise.
        String ttid = catItemModel.ttid;
        boolean isSpecial = false;
        // "Giphy" is never passed to isSpecialTemplate and stays non-special, but it still goes
        // through isNeedToPurchase.
        if (!"Giphy".equals(ttid)) {
            isSpecial = TemplatePurchaseHelper.isSpecialTemplate(ttid);
        }
        boolean isNeedToPurchase = TemplatePurchaseHelper.isNeedToPurchase(ttid);
        // For a templateType other than 1, 2 or 3 this is null, and null is what the VipFuncCache
        // checks receive.
        String productTypeId = getProductTypeId(templateType);
        if (isNeedToPurchase && VipFuncCache.isTypeOne(productTypeId)) {
            holder.vipFlag.setImageResource(R.drawable.editor_icon_vip_16_n);
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else if (isNeedToPurchase && VipFuncCache.isTypeThree(productTypeId)) {
            int badge = VipBadgeIcons.getTimeLimitBadge(1);
            holder.vipFlag.setImageResource(badge);
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else if (RollTemplateUpdater.isTemplateUnlocked(ttid) || "20190919170488".equals(ttid)
                || !TemplatePurchaseHelper.isTemplateLocked(ttid) && !isSpecial) {
            // Unlocked, default sticker or neither locked nor special: no flag
            holder.vipFlag.setVisibility(View.GONE);
        } else {
            // Reached when the template is not unlocked, its id is not "20190919170488", and it is
            // locked or special; for example, a special template that is not locked still gets the
            // lock icon.
            holder.vipFlag.setImageResource(R.drawable.editor_icon_lock_15_n);
            holder.vipFlag.setVisibility(View.VISIBLE);
        }
    }

    // Template type 1: animated title, 2: sticker, 3: subtitle
    private String getProductTypeId(int templateType) {
        // Any templateType outside 1 to 3 returns null straight from the default branch, before
        // getId is reached.
        IapProductType productType;
        switch (templateType) {
            case 1:
                productType = IapProductType.ANIM_TITLE;
                break;
            case 2:
                productType = IapProductType.TEMPLATE_STICKER;
                break;
            case 3:
                productType = IapProductType.TEMPLATE_SUBTITLE;
                break;
            default:
                return null;
        }

        return productType.getId();
    }

    public void bindItemPartial(BubbleTabViewHolder holder, final int position, List<Object> payloads) {
        // Empty payloads mean a plain notification and get the full bind; otherwise only the
        // background is repainted, and icon, badge and click handler stay as the last full bind
        // left them.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            StyleCatItemModel catItemModel = mItemInfoList.get(position);
            if (catItemModel == null) {
                return;
            }

            int pos = getSelectedPosition();
            holder.itemLayout.setBackgroundColor(pos == position ? selectedColor : normalColor);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return mItemInfoList != null ? mItemInfoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(BubbleTabViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(BubbleTabViewHolder holder, int position, List<Object> payloads) {
        bindItemPartial(holder, position, payloads);
    }

    @Override
    public BubbleTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class BubbleTabViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        DynamicLoadingImageView itemIcon;
        ImageView vipFlag;

        public BubbleTabViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener2 {
        public void onItemClick(View itemView, int position);
    }

    /**
     * Example: selecting tab 3 after tab 0 stores 0 as previous and sends "" payloads to tabs 0
     * and 3, so tab 0 turns transparent and tab 3 takes the white_p10 highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        previousSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previousSelectedPosition, "");
        notifyItemChanged(this.selectedPosition, "");
    }
}
