/*
 * Reads goods straight from the builder singleton and compares them with the SKU price table. The
 * expected price and micros therefore follow the table rather than being fixed in the test.
 */
package com.taltalia.myeditor.module.iap.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The built-in goods used when the store has not answered: price text to micros, the period from
 * the SKU family, a three-day trial on yearly goods, nothing for unknown SKUs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipGoodsConfigBuilderTest {

    @Test
    public void builtInGoodsCarryPriceMicrosPeriodAndTrial() {
        ProductItem month = VipGoodsConfigBuilder.INSTANCE.loadGoods("video_premium_month");
        String monthPrice = PremiumSkuConstants.skuPrices.get("video_premium_month");
        assertEquals(monthPrice, month.getPrice());
        // The expected micros value drops the first character of the price text, parses the rest,
        // multiplies by one million and rounds. For example, "$4.99" gives 4.99 × 1000000 =
        // 4990000.
        assertEquals(Math.round(Double.parseDouble(monthPrice.substring(1)) * 1_000_000), month.getAmount());
        assertEquals("P1M", month.getSubscriptionPeriod());
        // Monthly goods carry no discount text, unlike the yearly goods checked next.
        assertFalse(month.hasDiscountText());

        ProductItem year = VipGoodsConfigBuilder.INSTANCE.loadGoods("video_premium_year");
        assertEquals("P1Y", year.getSubscriptionPeriod());
        assertTrue(year.hasDiscountText());
        // On the yearly item, hasDiscountText with a value of 3 is how the trial shows up.
        assertEquals(3, year.getDiscountValue());
        // Built once and kept.
        assertSame(year, VipGoodsConfigBuilder.INSTANCE.loadGoods("video_premium_year"));
    }

    @Test
    public void unknownSkuHasNoBuiltInGoods() {
        // An SKU missing from the built-in table gives null rather than a placeholder item.
        assertNull(VipGoodsConfigBuilder.INSTANCE.loadGoods("no_such_sku"));
    }
}
