/*
 * Formats a per-period price: formatPrice picks a price text and a micros amount from a
 * ProductItem, divides the amount by one million and then by a period count, and passes that
 * number with the text to VipPriceFormatter.matchNumber. Both divisions keep two decimals and
 * truncate. The $default bridge and the overloads route calls with a bit mask, and a set bit 4
 * turns useRegularPrice on. isConfigured separately asks the assets service whether a goods
 * config's goodsId is known.
 */
package com.taltalia.myeditor.module.iap.goods;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.internal.Intrinsics;

/**
 * iap模块通用价格格式化器
 */
public final class PriceFormatter {
    public static final PriceFormatter INSTANCE = new PriceFormatter();

    private PriceFormatter() {
    }

    /**
     * 将商品价格（micros）均分为 isLifetimeMode 份后格式化；份数不大于 0 或结果为空时返回 null。
     *
     * @param details         商品详情
     * @param useRegularPrice true 使用 getPrice()/getAmount()，false 使用 getBonusText()/getStartTime()
     */
    public static final String formatPrice(int isLifetimeMode, ProductItem details, boolean useRegularPrice) {
        BigDecimal divide;
        // A null details throws here, before the period count is checked.
        Intrinsics.checkNotNullParameter(details, "details");
        // Zero or negative counts return null early, so the later divide by isLifetimeMode can
        // never divide by zero.
        if (isLifetimeMode <= 0) {
            return null;
        }
        String price = useRegularPrice ? details.getPrice() : details.getBonusText();
        BigDecimal decimal = useRegularPrice
            ? BigDecimal.valueOf(details.getAmount())
            : BigDecimal.valueOf(details.getStartTime());
        Intrinsics.checkNotNullExpressionValue(decimal, "BigDecimal.valueOf(this)");
        BigDecimal decimal2 = BigDecimal.valueOf(1000000);
        Intrinsics.checkNotNullExpressionValue(decimal2, "BigDecimal.valueOf(this.toLong())");
        // Worked case: an amount of 59990000 micros becomes 59.99 here, and a count of 12 gives
        // 59.99 / 12 = 4.999…, truncated to 4.99. Truncation happens at each step, so the
        // per-period figure never rounds up.
        BigDecimal amountDecimal = decimal.divide(decimal2, 2, RoundingMode.DOWN);
        BigDecimal decimal3 = BigDecimal.valueOf(isLifetimeMode);
        Intrinsics.checkNotNullExpressionValue(decimal3, "BigDecimal.valueOf(this.toLong())");
        divide = amountDecimal.divide(decimal3, 2, RoundingMode.DOWN);
        String matchedPrice = VipPriceFormatter.matchNumber(price, divide.toString());
        // A null or empty match result is turned into null, so callers only test for null.
        return matchedPrice == null || matchedPrice.length() == 0 ? null : matchedPrice;
    }

    /**
     * Kotlin 默认参数桥接方法：mask 含 4 时 useRegularPrice 取 true。
     */
    public static /* synthetic */ String formatPrice$default(
        int isLifetimeMode, ProductItem details, boolean useRegularPrice, int mask, Object marker
    ) {
        // Bits 1, 2 and 4 stand for the first three parameters, so bit 4 selects useRegularPrice.
        // When that bit is set, the passed value is ignored.
        if ((mask & 4) != 0) {
            useRegularPrice = true;
        }
        return formatPrice(isLifetimeMode, details, useRegularPrice);
    }

    public static final String formatDefaultPrice(int isLifetimeMode, ProductItem details) {
        // The false argument is overridden by mask 4, so this gives the same result as
        // formatPrice(isLifetimeMode, details): regular price and amount.
        return formatPrice$default(isLifetimeMode, details, false, 4, null);
    }

    public final boolean isConfigured(VipGoodsConfig skuDetails) {
        // A null config gives false without calling the assets service.
        return skuDetails != null && IapServiceHolder.getAssetsService().hasGoods(skuDetails.goodsId);
    }

    /** The price text with its number replaced by amount ("US$59.99" with "4.99" gives "US$4.99"). */
    public static final String replaceAmount(String priceText, String amount) {
        return VipPriceFormatter.matchNumber(priceText, amount);
    }

    /** formatPrice with useRegularPrice left at its default (true). */
    public static final String formatPrice(int isLifetimeMode, ProductItem details) {
        return formatPrice$default(isLifetimeMode, details, false, 4, null);
    }

    /** The default-argument form under the plain name some callers use. */
    public static final String formatPrice(int isLifetimeMode, ProductItem details, boolean useRegularPrice, int mask, Object marker) {
        return formatPrice$default(isLifetimeMode, details, useRegularPrice, mask, marker);
    }
}
