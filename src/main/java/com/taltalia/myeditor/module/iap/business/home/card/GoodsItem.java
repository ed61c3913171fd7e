/*
 * Display row for one purchasable plan. GoodsLoader fills it from a server config and a store
 * product, and caches lists of these rows to a file. Rows sort in ascending order of order.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import android.text.SpannableString;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.module.iap.business.product.CustomTextConfig;

import java.util.List;

public class GoodsItem implements Comparable {
    public String actionText;
    public String badgeText;
    public String buttonText;
    public boolean freeTrial;
    public String description;
    public CharSequence footer;
    public String goodsId;
    public String label;
    public List<VipGoodsConfig.TextInfo> textInfoList;
    public String title;
    public String priceInfo;
    public String price;
    public String originalPrice;
    public CustomTextConfig tagInfo;
    public String subtitle;
    public String bannerLabel;
    public long remainingTime;
    public SpannableString styledDescription;
    public int vipStatus;
    public int order;
    /**
     * A value of 1 means selectable. GoodsLoader sets 0 for goods the user already owns.
     */
    public int enabled = 1;
    public int  permanent;
    @Override
    public int compareTo(Object obj1) {
        // The cast means comparing against anything other than a GoodsItem throws
        // ClassCastException.
        return compareOrder((GoodsItem) obj1);
    }

    /**
     * Returns a negative value when this item's order is lower; for example, order 1 against order
     * 3 gives -2. A null other gives -1, which places this item first.
     */
    public int compareOrder(GoodsItem other) {
        if (other == null) {
            return -1;
        }
        return order - other.order;
    }
}
