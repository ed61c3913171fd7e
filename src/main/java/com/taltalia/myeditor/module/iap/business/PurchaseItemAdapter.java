/*
 * Lists at most three VIP goods from a VipGoodsManager as purchase cards and tracks which index is
 * selected. Each card shows the goods as resolved by the manager, which can swap a recommended
 * item for its linked subscription item, while selection reports the unresolved id at that index.
 * Taps and selectGoodsById both change selectedIndex and notify the SelectionListener. Taps
 * repaint only the visible holders, whereas the other methods redraw the whole list. Before any
 * goods load, the manager reports three items and each card shows its cover placeholder.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.coupon.CouponInfo;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.galtafen.framework.ImageLoader2;

/**
 * 会员商品套餐适配器
 */
class PurchaseItemAdapter extends RecyclerView.Adapter {

    private static final int itemLayoutId = R.layout.iap_vip_recycle_item_renew_purchase_info;
    private SelectionListener listener;
    private Activity activity;
    private VipGoodsManager goodsManager;
    /**
     * Position among the first three goods; it stays 0 until a tap or selectGoodsById changes it.
     */
    private int selectedIndex;

    PurchaseItemAdapter(Activity activity, VipGoodsManager goodsManager, SelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.goodsManager = goodsManager;
    }

    private void updateSelection(int selectedIndex) {
        // Does nothing before the adapter is attached. Holders that are not on screen come back
        // null and are skipped.
        if (recyclerView != null) {
            //item 被复用,三项都设置一下
            for (int i = 0; i < getItemCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.itemView.setSelected(selectedIndex == i);
                }
            }
        }
    }

    private void bindGoods(ItemViewHolder holder, VipGoodsManager.GoodsItem goodsItem, int position) {
        //goodsItem 被resolve过，用于显示， 原id用于点击监听
        if (goodsItem == null) {
            holder.itemView.findViewById(R.id.fl_cover).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.layout_item).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.tv_label).setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.findViewById(R.id.fl_cover).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.layout_item).setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.item_bg_view);
        boolean hasBgGlob = goodsItem.source != null && !TextUtils.isEmpty(goodsItem.source.productBgCustom);
        // The custom background URL loads only for the selected card, with the selector drawable
        // as placeholder; every other card gets the selector drawable itself.
        if (hasBgGlob) {
            (selectedIndex == position
                    ? ImageLoader2.with(imageView).loadUrl(goodsItem.source.productBgCustom).placeholder(R.drawable.iap_vip_selector_vip_item_bg)
                    : ImageLoader2.with(imageView).loadResourceId(R.drawable.iap_vip_selector_vip_item_bg)).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.iap_vip_selector_vip_item_bg);
        }

        ((TextView) holder.getView(R.id.tv_title)).setText(goodsItem.title);
        TextView currentPriceTv = (TextView) holder.getView(R.id.tv_current_price);
        if (goodsItem.price != null) {
            // Strips the currency sign from the stored price, which changes the item itself, so
            // later binds see the shortened text.
            goodsItem.price = goodsItem.price.replace("￥", "");
        }
        currentPriceTv.setText(goodsItem.price);

        TextView previousPriceTv = (TextView) holder.getView(R.id.tv_previous_price);

        if (TextUtils.isEmpty(goodsItem.originalPrice)) {
            //view占位，不使用gone
            previousPriceTv.setVisibility(View.INVISIBLE);
        } else {
            // The strikethrough covers the whole original-price text.
            SpannableString ss = new SpannableString(goodsItem.originalPrice);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            previousPriceTv.setText(ss);
            previousPriceTv.setVisibility(View.VISIBLE);
        }
        /*角标*/
        TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
        if (TextUtils.isEmpty(goodsItem.label)) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(goodsItem.label);
        }
        /*优惠券*/
        TextView tvCoupon = (TextView) holder.getView(R.id.tv_coupon_content);
        // The coupon lookup uses the id of the item actually shown, so a resolved subscription
        // item shows its own coupon.
        CouponInfo coupon = CouponManager.findCoupon(goodsItem.id);
        if (coupon == null) {
            tvCoupon.setVisibility(View.GONE);
        } else {
            tvCoupon.setText(coupon.getDiscountText() + activity.getString(R.string.xiaoying_str_iap_coupon_item_tag_suffix));
            tvCoupon.setVisibility(View.VISIBLE);
        }

        View out = holder.getView(R.id.ll_vip_item_container);
        // The position is stored on the container so the click handler can read back the index
        // this view was last bound to.
        out.setTag(position);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof Integer) {
                    selectedIndex = (int) view.getTag();
                    // The selected index changes even with no listener set, but the callback and
                    // the repaint happen only when one exists.
                    if (listener != null) {
                        listener.onGoodsSelected(getSelectedId(), true);
                        updateSelection(selectedIndex);
                    }
                }
            }
        });
        // Marks the chosen card's background as selected so its selector drawable shows the
        // selected state.
        imageView.setSelected(selectedIndex == position);
    }


    public void selectGoodsById(String goodsId) {
        // selectGoods maps a subscription id to its normal counterpart and returns an index within
        // 0..2, falling back to a default index otherwise.
        this.selectedIndex = goodsManager.selectGoods(goodsId);
        VipGoodsManager.GoodsItem item = goodsManager.getGoodsAt(selectedIndex);
        if (item != null && item.id != null) {
            // Reports the id at the new index with fromUser false. A null item or id skips the
            // callback, but the list is still redrawn.
            listener.onGoodsSelected(item.id, false);
        }
        notifyDataSetChanged();
    }

    void setGoodsFlag(String goodsId, boolean flag) {
        // Changing the recommended flag changes what resolveGoods returns, so every card is
        // rebound.
        goodsManager.setGoodsSelected(goodsId, flag);
        notifyDataSetChanged();
    }

    public void bindPurchaseItem(ItemViewHolder viewHolder, int position) {
        VipGoodsManager.GoodsItem originalItem = goodsManager.getGoodsAt(position);
        // With no list loaded, both lookups give null, so bindGoods shows the placeholder.
        VipGoodsManager.GoodsItem resolvedItem = goodsManager.resolveGoods(originalItem != null ? originalItem.id : null);
        bindGoods(viewHolder, (resolvedItem == null) ? originalItem : resolvedItem, position);
    }

    public ItemViewHolder createPurchaseHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(itemLayoutId, parent, false);
        return new ItemViewHolder(itemView);
    }

    String getSelectedId() {
        return goodsManager.getGoodsIdAt(selectedIndex);
    }

    String getResolvedId() {
        // Maps the selected id through resolveGoods, returning the selected id itself when no item
        // is found.
        return goodsManager.resolveGoodsId(getSelectedId());
    }

    VipGoodsManager.GoodsItem getSelectedGoods() {
        return goodsManager.getGoodsAt(selectedIndex);
    }

    @Override
    public int getItemCount() {
        // Caps the list at three cards. With no list loaded, getSize gives 3, so three
        // placeholders show.
        return Math.min(goodsManager.getSize(), 3);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for updateSelection, which looks up holders by adapter position.
        this.recyclerView = recyclerView;
    }

    private RecyclerView recyclerView;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPurchaseItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPurchaseHolder(parent, viewType);
    }

    interface SelectionListener {
        /**
         * fromUser is true for taps and false for selectGoodsById.
         */
        void onGoodsSelected(String selectedGoodsId, boolean fromUser);
    }
}
