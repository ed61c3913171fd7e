/*
 * Turns a VIP goods id into a display config. It takes the product from the IAP goods repository
 * or, failing that, builds one from the static SKU price table and caches it. It then picks an
 * unpriced, full or plain config from the product's discount text, start time and duration tier.
 * Durations are read as period codes stored in the product's original-price field, which loadGoods
 * fills from the SKU lists.
 */
package com.taltalia.myeditor.module.iap.goods

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig
import com.taltalia.myeditor.module.iap.PremiumSkuConstants
import com.taltalia.myeditor.module.iap.business.product.ProductItem
import com.taltalia.myeditor.module.iap.interceptor.IapService
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils
import java.math.BigDecimal
import java.util.regex.Pattern

object VipGoodsConfigBuilder {
    /**
     * Keeps the products built by loadGoods by id, so each SKU price is parsed once per process.
     */
    private val goodsCache = mutableMapOf<String, ProductItem>()

    /**
     * 将价格字符串转换为微单位
     * 微单位 = 价格 * 1_000_000
     */
    private fun parsePriceMicros(priceText: String): Long {
        // 1. 清洗货币符号和非数字字符
        val cleaned = extractPriceNumber(priceText)!!

        // 2. 转换为微单位
        return BigDecimal(cleaned)
            .multiply(BigDecimal.valueOf(1_000_000))
            .toLong()
    }

    /**
     * 提取价格字符串中的数字部分，空字符串返回 null
     */
    private fun extractPriceNumber(priceText: String): String? {
        if (priceText.isEmpty()) {
            return null
        }
        // Strips every character other than digits, dots and parentheses. For example, "$4.99"
        // becomes "4.99", which parsePriceMicros turns into 4,990,000 micros. An empty price
        // returns null, and the !! in parsePriceMicros then throws.
        return Pattern.compile("[^(0-9).]").matcher(priceText).replaceAll("").trim()
    }

    /**
     * 解析订阅周期
     */
    private fun resolvePeriod(skuId: String): String {
        // The lists are checked in this order, so an id in several lists takes the first match;
        // ids in no list default to the yearly ISO-8601 code P1Y.
        return when {
            skuId in PremiumSkuConstants.weeklySkus -> "P1W"
            skuId in PremiumSkuConstants.monthlySkus -> "P1M"
            skuId in PremiumSkuConstants.quarterlySkus -> "P3M"
            skuId in PremiumSkuConstants.halfYearlySkus -> "P6M"
            skuId in PremiumSkuConstants.yearlySkus -> "P1Y"
            else -> "P1Y"
        }
    }

    /**
     * 获取商品信息
     */
    fun getVipGoodsConfig(goodsId: String?): VipGoodsConfig? {
        if (goodsId.isNullOrBlank()) return null

        val iapService = IapService.getService()
        // The repository copy wins. The static table is consulted only when the repository has no
        // entry, and an id missing from both yields null.
        val product = iapService.getGoodsRepository().findById(goodsId) ?: loadGoods(goodsId)

        if (product == null) {
            return null
        }
        // 有折扣文本的情况
        if (product.hasDiscountText()) {
            // Discount text is checked before start time, so such products always get the unpriced
            // title and button with no price shown. Goods built by loadGoods for yearly SKUs carry
            // discount text.
            return buildUnpricedConfig(product)
        }
        val tier = durationTierOf(product)
        // A positive start time adds a description type; otherwise only the title type is set.
        return if (product.getStartTime() > 0) {
            // 有开始时间的情况（试用期）
            buildFullConfig(product, tier)
        } else {
            // 普通情况
            buildConfig(product, tier)
        }
    }

    /**
     * 确定订阅档位
     */
    private fun durationTierOf(product: ProductItem): Int {
        // For example, a period of 30 days is monthly, 364 days is still monthly, and anything
        // under 7 days falls to trial.
        val days = IapPeriodUtils.periodToDays(product.getOriginalPrice())
        return when {
            days >= 7 && days < 30 -> DurationTier.weekly
            days >= 30 && days < 365 -> DurationTier.monthly
            days >= 365 -> DurationTier.yearly
            else -> DurationTier.trial
        }
    }

    /**
     * 订阅档位定义
     */
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class DurationTier {
        companion object {
            val weekly = 1
            val monthly = 2
            val trial = 3
            val yearly = 4
        }
    }

    // 构建不同类型的配置
    private fun buildFullConfig(product: ProductItem, tier: Int) = VipGoodsConfig().apply {
        goodsId = product.getId()
        titleType = titleTypeFor(tier)
        descriptionType = descriptionTypeFor(tier)
        showPrice = true
    }

    private fun buildConfig(product: ProductItem, tier: Int) = VipGoodsConfig().apply {
        goodsId = product.getId()
        titleType = titleTypeFor(tier)
        showPrice = true
    }

    private fun buildUnpricedConfig(product: ProductItem) = VipGoodsConfig().apply {
        goodsId = product.getId()
        titleType = VipGoodsTextFormatter.TitleType.unpriced
        showPrice = false
        btnTextType = VipGoodsTextFormatter.ButtonTextType.unpriced
    }

    /**
     * 加载商品信息 - 整合了所有商品的静态数据
     */
    fun loadGoods(goodsId: String): ProductItem? {
        val price = PremiumSkuConstants.skuPrices[goodsId] ?: return null

        if (goodsCache[goodsId] == null) {
            val microsPrice = parsePriceMicros(price)
            val goods = ProductItem(goodsId)
            goods.setOriginalPrice(resolvePeriod(goodsId))
            goods.setPrice(price)
            goods.setAmount(microsPrice)
            // 如果是年订阅，添加试用期
            if (goodsId in PremiumSkuConstants.yearlySkus) {
                goods.setDiscountText("P3D")
            }
            goodsCache[goodsId] = goods
        }
        // The entry is present here, either from an earlier call or from the block above.
        return goodsCache[goodsId]!!
    }

    private fun titleTypeFor(tier: Int) = when (tier) {
        DurationTier.weekly -> VipGoodsTextFormatter.TitleType.weekly
        DurationTier.monthly -> VipGoodsTextFormatter.TitleType.monthly
        DurationTier.trial -> VipGoodsTextFormatter.TitleType.trial
        DurationTier.yearly -> VipGoodsTextFormatter.TitleType.yearly
        else -> VipGoodsTextFormatter.TitleType.normal
    }

    private fun descriptionTypeFor(tier: Int) = when (tier) {
        DurationTier.weekly -> VipGoodsTextFormatter.DescriptionType.weekly
        DurationTier.monthly -> VipGoodsTextFormatter.DescriptionType.monthly
        DurationTier.trial -> VipGoodsTextFormatter.DescriptionType.trial
        DurationTier.yearly -> VipGoodsTextFormatter.DescriptionType.yearly
        else -> VipGoodsTextFormatter.DescriptionType.normal
    }
}
