/*
 * Builds the VIP goods list from the primary product list and sorts it by each product's order.
 * Subscription goods are linked to their normal-period counterparts through normalMap, keyed by
 * the normal goods id, so update must run before any lookup that uses normalMap. A normal goods
 * marked recommended resolves to its linked subscription item for display, and selectGoods sets or
 * clears that mark depending on the requested id. Lookups by an unknown id fall back to the first
 * item.
 */
package com.taltalia.myeditor.module.iap.business;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.home.VipSignHelper;
import com.taltalia.myeditor.module.iap.business.product.CustomTextConfig;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员产品管理
 **/
public class VipGoodsManager {

    private List<GoodsItem> list;
    private Map<String, GoodsItem> normalMap;

    //找出指定产品的下标
    private int indexOfGoods(String goodsId) {
        // A null id and an id with no match both return 0, so callers cannot tell a miss from a
        // match at the first position.
        int index = 0;
        if (goodsId == null) {
            return index;
        }
        for (int i = 0; list != null && i < list.size(); i++) {
            // 有符合的产品id就返回下标
            if (goodsId.equals(list.get(i).id)) {
                index = i;
                break;
            }
        }
        return index;
    }


    private void setGoodsTitle(GoodsItem goods, int title) {
        Context c = IapManager2.getInstance().getContext();
        // The string is stored in priceText, which getGoodsTitle returns.
        if (goods != null) {
            ((GoodsItemWithState) goods).priceText = c.getString(title);
        }
    }

    private int defaultGoodsIndex() {
        // Defaults to the normal 30-day goods only when a 30-day subscription is mapped and the
        // normal goods sits in the first three slots; otherwise the default is 0.
        if (hasGoodsType(VipSignHelper.NormalVipDays.normal30Days) == false) {
            return 0;
        }
        int index = indexOfGoods(VipSignHelper.NormalVipDays.normal30Days);
        return (index <= 2 && index >= 0) ? index : 0;
    }

    private void mapGoodsByType(List<GoodsItem> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            GoodsItem g = list.get(i);
            // Subscription goods of 30, 92 and 365 days each get a normal-period key and a title,
            // and the 92- and 365-day ones also take their ad-label flag from the interstitial
            // setting. Other ids only make sure normalMap exists.
            String normalType = null;
            String name = g.id;
            if (VipSignHelper.SubscriptionVipDays.subscription30Days.equals(name)) {
                normalType = VipSignHelper.NormalVipDays.normal30Days;
                setGoodsTitle(g, R.string.xiaoying_str_vip_domestic_subscription_goods);
            } else if (VipSignHelper.SubscriptionVipDays.subscription92Days.equals(name)) {
                normalType = VipSignHelper.NormalVipDays.normal92Days;
                boolean showInterstitialAd = FeatureConfig.isInterstitialEnabled();
                ((GoodsItemWithState) g).setFlags(true, showInterstitialAd);
                setGoodsTitle(g, R.string.xiaoying_str_vip_domestic_subscription_quarter_goods);
            } else if (VipSignHelper.SubscriptionVipDays.subscription365Days.equals(name)) {
                normalType = VipSignHelper.NormalVipDays.normal365Days;
                boolean showInterstitialAd = FeatureConfig.isInterstitialEnabled();
                ((GoodsItemWithState) g).setFlags(true, showInterstitialAd);
                setGoodsTitle(g, R.string.xiaoying_str_vip_domestic_subscription_yearly_goods);
            }

            if (normalMap == null) {
                normalMap = new HashMap<>();
            }
            if (normalType != null) {
                // Maps the normal-period id to the subscription item; for example, normal30Days
                // maps to the 30-day subscription goods.
                normalMap.put(normalType, list.get(i));
            }
        }
    }

    private List<GoodsItem> toGoodsItems(List<ProductItem> productInfos) {
        List<GoodsItem> itemList = new ArrayList<>();
        if (productInfos != null && !productInfos.isEmpty()) {
            for (ProductItem productInfo : productInfos) {
                // Null products are skipped, and every kept item is a GoodsItemWithState, which
                // the casts elsewhere in this class rely on.
                if (productInfo == null) {
                    continue;
                }
                GoodsItemWithState item = new GoodsItemWithState(productInfo.getId(), productInfo.getName(), productInfo.getPrice(), productInfo.customText);
                item.order = productInfo.getOrder();
                item.label = productInfo.getLabel();
                //如果amount < endTime，则需要这个原价,
                if (productInfo.getAmount() < productInfo.getEndTime() && productInfo.getEndTime() > 0) {
                    item.originalPrice = productInfo.getGroupName();
                }
                // Normal-period goods start out recommended, so they resolve to their linked
                // subscription until selectGoods or setGoodsSelected clears the mark.
                if (VipSignHelper.isNormalVipPeriod(item.id)) {
                    item.recommended = true;
                }
                itemList.add(item);
            }
        }
        return itemList;
    }

    String getGoodsTitle(String goodsId) {
        GoodsItem item;
        // Checks normalMap first, so a normal-period id yields its subscription's title. The
        // fallback string is used only when no item is found at all.
        item = normalMap.get(goodsId);
        if (item == null) {
            item = findGoods(goodsId);
        }
        if (item != null) {
            return ((GoodsItemWithState) item).priceText;
        }
        return IapManager2.getInstance().getContext().getString(R.string.xiaoying_str_vip_domestic_subscription_goods);
    }

    GoodsItem findGoods(String goodsId) {
        int index = indexOfGoods(goodsId);
        // Unknown ids fall back to the first item; the result is null only when no list has been
        // built.
        return (list != null) ? list.get(index) : null;
    }

    GoodsItem findGoodsByType(String goodsId) {
        return normalMap.get(goodsId);
    }

    GoodsItem resolveGoods(String goodsId) {
        GoodsItem item = findGoods(goodsId);
        // Goods that are not recommended display as themselves. Recommended goods are swapped for
        // the subscription mapped to their id, or kept as they are when none is mapped.
        if (item == null || !((GoodsItemWithState) item).recommended) {
            return item;
        }
        GoodsItem goods = findGoodsByType(item.id);
        return goods == null ? item : goods;
    }

    String resolveGoodsId(String goodsId) {
        GoodsItem goods = resolveGoods(goodsId);
        return (goods != null) ? goods.id : goodsId;
    }

    boolean isGoodsRecommended(String goodsId) {
        GoodsItem item = findGoods(goodsId);
        return (item != null) ? ((GoodsItemWithState) item).recommended : false;
    }

    boolean hasGoodsType(String normalType) {
        return (findGoodsByType(normalType) != null);
    }

    int selectGoods(String goodsId) {
        int defaultIndex = defaultGoodsIndex();
        if (TextUtils.isEmpty(goodsId)) {
            return defaultIndex;
        }

        String key = null;
        GoodsItem std = null;
        if (normalMap != null) {
            for (String type : normalMap.keySet()) {
                GoodsItem item = this.normalMap.get(type);
                // Searches for the normal type whose linked subscription carries the requested id.
                if (item != null && item.id.equals(goodsId)) {
                    key = type;
                    std = findGoods(key);
                    break;
                }
            }
        }

        // Example: requesting the 30-day subscription id marks the normal 30-day goods recommended
        // and selects its index, so that slot displays the subscription. Requesting a plain id
        // instead clears that item's mark, so it displays as itself.
        if (std != null) {
            ((GoodsItemWithState) std).recommended = true;
            goodsId = std.id;
        } else {
            GoodsItemWithState g = (GoodsItemWithState) findGoods(goodsId);
            if (g != null) {
                g.recommended = false;
            }
        }

        int index = indexOfGoods(goodsId);
        // Indices beyond the three shown slots fall back to the default.
        return (index <= 2 && index >= 0) ? index : defaultIndex;
    }


    boolean isGoodsContinuous(String goodId) {
        GoodsItemWithState item = (GoodsItemWithState) findGoods(goodId);
        if (item != null) {
            return item.continuous;
        }
        return false;
    }

    boolean[] getGoodsFlags(String goodId) {
        GoodsItem goodsItem = resolveGoods(goodId);
        if (goodsItem != null) {
            // Returns the resolved item's own flags array: ad badge first, then ad label.
            return ((GoodsItemWithState) goodsItem).flags;
        }
        return null;
    }

    GoodsItem getGoodsAt(int index) {
        if (list == null) {
            return null;
        }
        return index < list.size() ? list.get(index) : null;
    }

    String getGoodsIdAt(int index) {
        GoodsItem item = getGoodsAt(index);
        return (item != null) ? item.id : null;
    }

    void setGoodsSelected(String goodsId, boolean selected) {
        GoodsItemWithState item = (GoodsItemWithState) findGoods(goodsId);
        if (item != null) {
            item.recommended = selected;
        }
    }

    void setGoodsContinuous(String goodsId, boolean continuous) {
        GoodsItemWithState item = (GoodsItemWithState) findGoods(goodsId);
        if (item != null) {
            item.continuous = continuous;
        }
    }

    int getSize() {
        // Reports 3 before any list exists, so the purchase adapter draws three placeholder cards.
        return (list == null) ? 3 : list.size();
    }

    String getSubscribeTip(Context ctx, String goodsId, boolean continuous) {
        if (continuous) {
            return ctx.getString(R.string.xiaoying_str_continuous_subscribe_notice);
        }

        // Looks up the subscription item linked to this normal-period id; the result is null when
        // none is linked.
        GoodsItem normalGoods = findGoodsByType(goodsId);
        if (normalGoods == null) {
            return null;
        }
        ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().via(normalGoods.id);
        ProductItem normalProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().via(goodsId);
        if (product == null || normalProduct == null) {
            return null;
        }
        // Example with amounts 3000 and 2500: diff = 500 / 100 = 5, giving the normal tip with the
        // subscription title and "5". A gap of 50 truncates to 0 and gives the offer tip instead.
        long diff = (normalProduct.getAmount() - product.getAmount()) / 100L;
        return (diff <= 0L) ? ctx.getString(R.string.xiaoying_str_iap_subs_tip_offer, normalGoods.title) : ctx.getString(R.string.xiaoying_str_iap_subs_tip_normal, normalGoods.title, String.valueOf(diff));
    }

    void update() {
        this.list = this.toGoodsItems(IapService.getInstance().getPrimaryCallbacks().getProductList());
        // Sorts in ascending order using GoodsItem.compareTo.
        Collections.sort(list);

        // normalMap is created on the first call; later updates overwrite its entries by key
        // rather than clearing it.
        this.mapGoodsByType(list);
    }

    static class GoodsItem implements Comparable {

        int order;
        String id;
        String title;
        String label;
        String price;
        String originalPrice;
        CustomTextConfig source;

        GoodsItem(String id, String title, String price) {
            this.id = id;
            this.title = title;
            this.price = price;
        }

        public int compareByOrder(GoodsItem g2) {
            // Negative when this item's order is lower, so sorting places lower order values
            // first.
            return this.order - g2.order;
        }

        void setSource(CustomTextConfig source) {
            this.source = source;
        }

        @Override
        public int compareTo(Object g2) {
            return compareByOrder((GoodsItem) g2);
        }
    }

    private class GoodsItemWithState extends GoodsItem {

        /**
         * Title string set by mapGoodsByType for subscription goods; it stays null for all other
         * goods.
         */
        private String priceText;
        /**
         * When true, resolveGoods swaps this item for its linked subscription.
         */
        private boolean recommended;
        private boolean continuous;
        /**
         * Two entries, ad badge then ad label; the constructor sets both to true.
         */
        private boolean[] flags = new boolean[2];

        GoodsItemWithState(String id, String title, String price, CustomTextConfig source) {
            super(id, title, price);
            setSource(source);
            setFlags(true, true);
        }

        void setFlags(boolean showAdBadge, boolean showAdLabel) {
            this.flags = new boolean[]{showAdBadge, showAdLabel};
        }
    }
}
