/*
 * Subscription SKU IDs grouped by billing period, plus a SKU-to-price table, all built once as
 * static constants through Kotlin standard-library helpers. The lists each hold a single SKU
 * string. The price map repeats keys, so only one price per SKU survives. The nested holder class
 * stands in as a companion object and cannot be instantiated without the marker-taking
 * constructor.
 */
package com.taltalia.myeditor.module.iap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;

/**
 * 商品SKU定义
 */
public final class PremiumSkuConstants {
    /**
     * Built through the marker constructor, here with a null marker, since the no-argument
     * constructor is private.
     */
    public static final NonInstantiable companion = new NonInstantiable(null);
    /**
     * 年
     */
    public static final List<String> yearlySkus = CollectionsKt.listOf("video_premium_year");
    /**
     * 月
     */
    public static final List<String> monthlySkus = CollectionsKt.listOf("video_premium_month");
    /**
     * 周
     */
    public static final List<String> weeklySkus = CollectionsKt.listOf("video_premium_week");

    /**
     * 半年
     */
    public static final List<String> halfYearlySkus = CollectionsKt.listOf("video_premium_halfyearly");
    /**
     * 季度
     */
    public static final List<String> quarterlySkus = CollectionsKt.listOf("video_premium_quarterly");

    /**
     * Kotlin mapOf keeps the value of the last pair for a repeated key, so this map ends with two
     * entries: video_premium_year to $12.99 and video_premium_month to $1.99.
     */
    public static final Map<String, String> skuPrices = MapsKt.mapOf(
            new Pair("video_premium_year", "$49.99"),
            new Pair("video_premium_year", "$21.99"),
            new Pair("video_premium_year", "$29.99"),
            new Pair("video_premium_year", "$23.99"),
            new Pair("video_premium_year", "$19.99"),
            new Pair("video_premium_year", "$17.99"),
            new Pair("video_premium_year", "$15.99"),
            new Pair("video_premium_year", "$12.99"),
            new Pair("video_premium_month", "$6.99"),
            new Pair("video_premium_month", "$4.99"),
            new Pair("video_premium_month", "$3.99"),
            new Pair("video_premium_month", "$3.49"),
            new Pair("video_premium_month", "$2.99"),
            new Pair("video_premium_month", "$2.49"),
            new Pair("video_premium_month", "$1.99")
    );

    /**
     * 伴生对象
     */
    public static final class NonInstantiable {
        private NonInstantiable() {

        }

        /**
         * The only public way to create the holder; it delegates to the private constructor.
         */
        public NonInstantiable(DefaultConstructorMarker marker) {
            this();
        }
    }
}
