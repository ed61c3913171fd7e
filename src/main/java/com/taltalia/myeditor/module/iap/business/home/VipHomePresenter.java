/*
 * Turns one business type's goods ids into price texts for the VIP page. Goods ids and hint keys
 * are mapped through a PriceFormatter built from that business's replacement map, products come
 * from LocalInventory, and discount texts are derived from a rate found under the hint key. The
 * per-month and original-price getters at the end return the same values as the earlier ones.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.HomeServiceFactory;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.business.config.PriceFormatter;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.galtafen.framework.util.IdCodec;

import java.text.DecimalFormat;

/**
 * 负责处理 VIP 首页的价格拼装和优惠信息生成
 */
class VipHomePresenter
{
    private final VipHomeData data;
    private final PriceFormatter              priceHelper;

    VipHomePresenter(final String businessType)
    {
        this.data = HomeServiceFactory.createBusiness(businessType);
        // The replacement map both renames goods ids and holds discount rates, both read through
        // getValue.
        this.priceHelper = new PriceFormatter(this.data.getPriceReplacements());
    }

    private ProductItem findGoods(final String goodsId)
    {
        final String mappedGoodsId = this.mapGoodsId(goodsId);
        // Lookup uses the mapped id, not the raw one from the data.
        return LocalInventory.getInstance().getProduct(mappedGoodsId);
    }

    private String mapGoodsId(final String goodsId)
    {
        return this.priceHelper.getValue(goodsId);
    }

    private float parseDiscountRate(final String goodsId)
    {
        // Any missing or unparsable rate falls back to 1, meaning no discount; "0.5" gives 0.5,
        // while "0" or "1.5" give 1.
        if (TextUtils.isEmpty(goodsId)) {
            return 1.0f;
        }
        final String rate = this.priceHelper.getValue(goodsId);
        if (TextUtils.isEmpty(rate)) {
            return 1.0f;
        }
        float discountRate = IdCodec.parseFloat(rate, 1.0f);
        if (discountRate <= 0.0f || discountRate > 1.0f) {
            discountRate = 1.0f;
        }
        return discountRate;
    }

    private String buildDiscountText(final String goodsId, final String replacementKey)
    {
        final ProductItem item = this.findGoods(goodsId);
        if (item == null) {
            return null;
        }
        // Outside China, goods already purchased get no discount text.
        if (!IapManager2.getInstance().isInChina() && IapServiceHolder.getAssetsService().isGoodsPurchased(item.getId())) {
            return null;
        }
        if (!IapManager2.getInstance().isInChina()) {
            final float rate = this.parseDiscountRate(replacementKey);
            if (rate < 1.0f && rate > 0.0f) {
                // Derives the pre-discount amount: 4990000 at rate 0.5 gives 9980000, stored on
                // the item as its end time, and the price text "$4.99" becomes "$9.98" by
                // replacing the number with that amount divided by a million.
                final long originalPrice = (long)(item.getAmount() / rate);
                item.setEndTime(originalPrice);
                final DecimalFormat df = new DecimalFormat("0.00");
                item.setGroupName(item.getPrice().replaceAll("\\d+([,|.]*\\d*)*", df.format(originalPrice / 1000000.0f)));
            }
        }
        // Only an end time above the current amount yields the stored group name; in China this
        // rests on values already on the item.
        if (item.getEndTime() > 0L && item.getEndTime() > item.getAmount()) {
            return item.getGroupName();
        }
        return null;
    }

    String getMonthlyPrice()
    {
        final ProductItem item = this.findGoods(this.data.getMonthlyGoodsId());
        return (item == null) ? null : item.getPrice();
    }

    String getYearlyMonthlyPrice()
    {
        final ProductItem item = this.findGoods(this.data.getYearlyGoodsId());
        if (item == null) {
            return null;
        }
        // Divides the yearly amount in millionths by 12: 59990000 becomes about 4.999, formatted
        // "5.00", so "$59.99" becomes "$5.00".
        final double monthlyAmount = this.findGoods(this.data.getYearlyGoodsId()).getAmount() / 12.0 / 1000000.0;
        final DecimalFormat df = new DecimalFormat("0.00");
        return item.getPrice().replaceAll("\\d+([,|.]*\\d*)*", df.format(monthlyAmount));
    }

    String getMonthlyDiscount()
    {
        return this.buildDiscountText(this.data.getMonthlyGoodsId(), this.data.getMonthlyHint());
    }

    String getYearlyDiscount()
    {
        return this.buildDiscountText(this.data.getYearlyGoodsId(), this.data.getYearlyHint());
    }

    String getMonthlyGoodsKey()
    {
        return this.mapGoodsId(this.data.getMonthlyGoodsId());
    }

    String getYearlyGoodsKey()
    {
        return this.mapGoodsId(this.data.getYearlyGoodsId());
    }

    // The names the subscription page uses: the raw goods ids (store SKUs), the per-month price
    // texts and the pre-discount ("original") price texts.

    String getMonthGoodsId()
    {
        return this.data.getMonthlyGoodsId();
    }

    String getYearGoodsId()
    {
        return this.data.getYearlyGoodsId();
    }

    String getMonthAveragePrice()
    {
        return this.getMonthlyPrice();
    }

    String getYearAveragePrice()
    {
        return this.getYearlyMonthlyPrice();
    }

    String getMonthOriginalPrice()
    {
        return this.getMonthlyDiscount();
    }

    String getYearOriginalPrice()
    {
        return this.getYearlyDiscount();
    }
}
