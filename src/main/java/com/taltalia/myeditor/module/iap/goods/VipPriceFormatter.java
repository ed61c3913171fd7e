/*
 * Builds the display strings for VIP goods cards (price, title, price label, button text, offer
 * label and banner label) by combining the store product with each goods item's configured text.
 * Each public entry point first resolves a ProductItem by goods id, trying the IAP service's
 * primary callbacks and then VipGoodsConfigBuilder.loadGoods, and falls back to the goods item's
 * own text when neither yields one. It then branches on whether the product is lifetime, has
 * discount text or has bonus text, and on FeatureConfig.getMaxTracks(): 1 selects configured text,
 * the other values in 0 to 4 select string resources and store prices, and values outside 0 to 4
 * yield null or no change. Private helpers map the SKU id to a billing period through the
 * PremiumSkuConstants id sets, and any result containing "%s" is filled with the goods item's
 * price when that price is non-blank. The two banner methods return nothing and instead set
 * bannerLabel on a single item of the list.
 */
package com.taltalia.myeditor.module.iap.goods;

import android.app.Application;
import android.content.Context;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * VIP 商品与价格文案格式化。
 */
public final class VipPriceFormatter {
    /**
     * Singleton instance. The public static methods reach the private helpers through it, and the
     * class keeps no fields of its own, so every caller shares this one object.
     */
    public static final VipPriceFormatter INSTANCE = new VipPriceFormatter();

    private VipPriceFormatter() {}

    // Configured price text wins over the store price when the config asks to show a price.
    private final String resolveConfiguredPrice(VipGoodsConfig goodsConfig, GoodsItem realInfo, ProductItem skuItem, boolean allowDiscount) {
        // A null result matters to the callers: getGoodsPrice's lifetime path then falls back to
        // the store price, while its other tracks-1 paths return the null as is.
        if (!goodsConfig.showPrice) {
            return (String) null;
        }
        // Priority order: the goods item's priceInfo if present, otherwise the store price when
        // allowDiscount is true, otherwise the bonus text. A goods item without priceInfo and with
        // allowDiscount false therefore shows the bonus text.
        return realInfo != null && (realInfo.priceInfo != null) ? realInfo.priceInfo : (allowDiscount ? skuItem.getPrice() : skuItem.getBonusText());
    }

    /**
     * Checks the id sets in a fixed order (yearly, monthly, weekly, half-yearly, quarterly, then
     * lifetime), so an id found in several sets gets the first matching name. An id matched by
     * none returns null.
     */
    private final String getPlanName(ProductItem skuItem, Context context) {
        return PremiumSkuConstants.yearlySkus.contains(skuItem.getId()) ? context.getString(R.string.iap_vip_year_member) : (PremiumSkuConstants.monthlySkus.contains(skuItem.getId()) ? context.getString(R.string.iap_vip_month) : (PremiumSkuConstants.weeklySkus.contains(skuItem.getId()) ? context.getString(R.string.iap_vip_week) : (PremiumSkuConstants.halfYearlySkus.contains(skuItem.getId()) ? context.getString(R.string.iap_vip_half_year) : (PremiumSkuConstants.quarterlySkus.contains(skuItem.getId()) ? context.getString(R.string.iap_vip_quarter) : (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.getId()) ? context.getString(R.string.xiaoying_str_iap_permanent_vip_member) : (String) null)))));
    }

    /**
     * Only monthly, weekly and yearly SKUs get a converted figure: their original price goes
     * through the matching IapPeriodUtils conversion and then PriceFormatter.formatPrice. An empty
     * or null formatted result becomes null, so callers get no price at all rather than an empty
     * string.
     */
    private final String getPeriodPrice(ProductItem skuItem, boolean allowDiscount) {
        String periodPrice;
        if (PremiumSkuConstants.monthlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice(IapPeriodUtils.toMonthly(skuItem.getOriginalPrice()), skuItem, allowDiscount);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
        } else if (PremiumSkuConstants.weeklySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice(IapPeriodUtils.toWeekly(skuItem.getOriginalPrice()), skuItem, allowDiscount);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
        } else if (PremiumSkuConstants.yearlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice(IapPeriodUtils.toYearly(skuItem.getOriginalPrice()), skuItem, allowDiscount);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
        } else if (allowDiscount) {
            periodPrice = skuItem.getPrice();
        } else {
            periodPrice = skuItem.getBonusText();
        }
        return periodPrice;
    }

    /**
     * Returns the price text for a goods card. A null config returns null, and a config whose
     * product cannot be found returns the goods item's priceInfo. Otherwise the product type and
     * the track value pick one of three sources: the configured price, the store price, or the
     * per-period price from getPeriodPrice.
     */
    public static final String getGoodsPrice(GoodsItem goodsItem, VipGoodsConfig vipGoodsConfig) {
        String priceInfo = null;
        if (vipGoodsConfig != null) {
            // The live store catalog is tried first; loadGoods is the second source for goods that
            // are absent there.
            ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(vipGoodsConfig.goodsId);
            if (productItem == null) {
                productItem = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
            }

            if (productItem != null) {
                // price stays null on every early return below, so each "return price" inside the
                // branches returns null.
                int maxTracks = FeatureConfig.getMaxTracks();
                String price = null;
                // Lifetime goods: tracks 1 uses the configured price and falls back to the store
                // price; tracks 0, 2, 3 and 4 reach the store price; any other value returns null.
                if (IapServiceHolder.getAssetsService().isLifetimeGoods(productItem.goodsId)) {
                    if (maxTracks != 0) {
                        if (maxTracks == 1) {
                            String configuredPrice = INSTANCE.resolveConfiguredPrice(vipGoodsConfig, goodsItem, productItem, true);
                            return configuredPrice == null ? productItem.getPrice() : configuredPrice;
                        }
                        if (maxTracks != 2 && maxTracks != 3 && maxTracks != 4) {
                            return price;
                        }
                    }
                    price = productItem.getPrice();
                } else {
                    // Goods with discount text: tracks 1 returns the configured price with
                    // discount allowed, which may be null because there is no fallback here.
                    if (productItem.hasDiscountText()) {
                        if (maxTracks != 0) {
                            if (maxTracks == 1) {
                                return INSTANCE.resolveConfiguredPrice(vipGoodsConfig, goodsItem, productItem, true);
                            }
                            // Tracing the condition: tracks 2 and 4 fall through to the period
                            // price at the bottom, while 3 and any value other than 0 to 4 return
                            // null. Tracks 0 skips the block and also falls through.
                            if (maxTracks != 2 && (maxTracks == 3 || maxTracks != 4)) {
                                return price;
                            }
                        }
                    } else {
                        // Goods without discount text but with non-blank bonus text take this
                        // branch. It mirrors the others, except that discount is disallowed, so
                        // unconverted periods show the bonus text instead of the store price.
                        String introPrice = productItem.getBonusText();
                        if (introPrice != null && !StringsKt.isBlank(introPrice)) {
                            if (maxTracks != 0) {
                                if (maxTracks == 1) {
                                    return INSTANCE.resolveConfiguredPrice(vipGoodsConfig, goodsItem, productItem, false);
                                }
                                if (maxTracks != 2 && maxTracks != 3 && maxTracks != 4) {
                                    return price;
                                }
                            }
                            return INSTANCE.getPeriodPrice(productItem, false);
                        }
                        // Goods with neither discount text nor bonus text: tracks 1 uses the
                        // configured price, tracks 0, 2, 3 and 4 fall through to the period price,
                        // and other values return null.
                        if (maxTracks != 0) {
                            if (maxTracks == 1) {
                                return INSTANCE.resolveConfiguredPrice(vipGoodsConfig, goodsItem, productItem, true);
                            }
                            if (maxTracks != 2 && maxTracks != 3 && maxTracks != 4) {
                                return price;
                            }
                        }
                    }
                    // Shared exit for the discount path (tracks 0, 2 and 4) and the plain path
                    // (tracks 0, 2, 3 and 4); discount is allowed, so unconverted periods show the
                    // store price.
                    price = INSTANCE.getPeriodPrice(productItem, true);
                }
                return price;
            }

            // No product was found by either lookup, so the goods item's own priceInfo, which may
            // be null, is the only price left to show.
            if (goodsItem != null) {
                priceInfo = goodsItem.priceInfo;
            }
        }

        return priceInfo;
    }

    /**
     * Builds a resource string with the store price inserted for the SKU's period. The check order
     * here (yearly, monthly, weekly, quarterly, half-yearly) differs from getPlanName's. Lifetime
     * goods get the one-time purchase text, and unmatched ids get null.
     */
    private final String getPriceDescription(ProductItem skuItem, Context context) {
        return PremiumSkuConstants.yearlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_yearly_price_des, skuItem.getPrice()) : (PremiumSkuConstants.monthlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_monthly_price_des, skuItem.getPrice()) : (PremiumSkuConstants.weeklySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_weekly_price_des, skuItem.getPrice()) : (PremiumSkuConstants.quarterlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_quarterly_price_des, skuItem.getPrice()) : (PremiumSkuConstants.halfYearlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_half_year_price_des, skuItem.getPrice()) : (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.getId()) ? context.getString(R.string.xiaoying_str_iap_purchase_once) : (String) null)))));
    }

    /**
     * Like getPeriodPrice, but it covers all five periods, wraps the converted price in a
     * period-specific resource string and never falls back to the raw store price. An empty
     * conversion result or an unmatched id returns null.
     */
    private final String getPerPeriodPrice(ProductItem skuItem, Context context) {
        String perPeriodText = null;
        String periodPrice;
        if (PremiumSkuConstants.yearlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toYearly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
            perPeriodText = context.getString(R.string.xiaoying_str_vip_price_per_year, periodPrice);
        } else if (PremiumSkuConstants.monthlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toMonthly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
            perPeriodText = context.getString(R.string.xiaoying_str_vip_home_purchase_month, periodPrice);
        } else if (PremiumSkuConstants.weeklySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toWeekly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
            perPeriodText = context.getString(R.string.xiaoying_str_vip_price_by_week, periodPrice);
        } else if (PremiumSkuConstants.quarterlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toQuarterly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
            perPeriodText = context.getString(R.string.xiaoying_str_vip_price_by_quarter, periodPrice);
        } else if (PremiumSkuConstants.halfYearlySkus.contains(skuItem.getId())) {
            periodPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toHalfYearly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
            if (periodPrice == null || periodPrice.length() == 0) {
                return null;
            }
            perPeriodText = context.getString(R.string.xiaoying_str_vip_price_per_half_year, periodPrice);
        } else if (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.getId())) {
            perPeriodText = context.getString(R.string.xiaoying_str_iap_purchase_once);
        }
        return perPeriodText;
    }

    /**
     * Returns the secondary label under a goods title. The result depends on lifetime status,
     * allowDiscount, discount text, bonus text and the track value, and any "%s" in the chosen
     * text is filled afterwards. A null item or goods id returns null.
     */
    public static final String getPriceLabel(GoodsItem realInfo, boolean allowDiscount) {
        if (realInfo != null && realInfo.goodsId != null) {
            ProductItem skuItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(realInfo.goodsId);
            if (skuItem == null) {
                skuItem = VipGoodsConfigBuilder.INSTANCE.loadGoods(realInfo.goodsId);
            }

            if (skuItem == null) {
                // Without a product, the configured description is shown unformatted, so a "%s" in
                // it stays literal.
                return realInfo.description;
            }

            Application app = CoreKt.getApp();
            int tracks = FeatureConfig.getMaxTracks();
            String priceLabel = null;
            // Lifetime goods always show the one-time purchase text, except that tracks 1 prefers
            // the configured description. Values outside 0 to 4 leave the label null.
            if (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.goodsId)) {
                if (tracks == 0) {
                    priceLabel = app.getString(R.string.xiaoying_str_iap_purchase_once);
                } else if (tracks == 1) {
                    priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                    if (priceLabel == null) {
                        priceLabel = app.getString(R.string.xiaoying_str_iap_purchase_once);
                    }
                } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                    priceLabel = app.getString(R.string.xiaoying_str_iap_purchase_once);
                }
            } else if (!allowDiscount) {
                if (skuItem.hasDiscountText()) {
                    if (tracks == 0) {
                        priceLabel = INSTANCE.getPriceDescription(skuItem, (Context) app);
                    } else if (tracks == 1) {
                        priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                    } else if (tracks == 2) {
                        // Tracks 2 and 3 both compute a monthly figure from the original price.
                        // Tracks 3 also inserts the full store price as the first argument. If the
                        // monthly figure is empty, the label is null.
                        String monthlyPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toMonthly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
                        if (monthlyPrice != null && monthlyPrice.length() != 0) {
                            priceLabel = app.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly, monthlyPrice);
                        } else {
                            priceLabel = null;
                        }
                    } else if (tracks == 3) {
                        String monthlyPrice = PriceFormatter.formatPrice$default(IapPeriodUtils.toMonthly(skuItem.getOriginalPrice()), skuItem, false, 4, null);
                        if (monthlyPrice != null && monthlyPrice.length() != 0) {
                            priceLabel = app.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly_total, skuItem.getPrice(), monthlyPrice);
                        } else {
                            priceLabel = null;
                        }
                    } else if (tracks == 4) {
                        priceLabel = INSTANCE.getPriceDescription(skuItem, (Context) app);
                    }
                } else {
                    String introPrice = skuItem.getBonusText();
                    // No bonus text: only tracks 0 (per-period price) and tracks 1 (configured
                    // description) produce a label; tracks 2 to 4 leave it null.
                    if (introPrice == null || StringsKt.isBlank(introPrice)) {
                        if (tracks == 0) {
                            priceLabel = INSTANCE.getPerPeriodPrice(skuItem, (Context) app);
                        } else if (tracks == 1) {
                            priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                        }
                    } else if (tracks == 0) {
                        priceLabel = INSTANCE.getIntroPriceText(skuItem, (Context) app);
                    } else if (tracks == 1) {
                        priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                        if (priceLabel == null) {
                            priceLabel = INSTANCE.getIntroPriceText(skuItem, (Context) app);
                        }
                    } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                        priceLabel = INSTANCE.getIntroPriceText(skuItem, (Context) app);
                    }
                }
            } else if (skuItem.hasDiscountText()) {
                if (tracks == 1) {
                    priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                } else if (tracks == 0 || tracks == 2 || tracks == 3 || tracks == 4) {
                    // Example: a discount value of 7 fills the trial text with "7", then appends a
                    // comma and the period price description, such as the yearly price sentence
                    // for a yearly SKU.
                    priceLabel = app.getString(R.string.xiaoying_str_vip_free_day_trial_btn_text, String.valueOf(skuItem.getDiscountValue())) + "," + INSTANCE.getPriceDescription(skuItem, (Context) app);
                }
            } else if (tracks == 0) {
                priceLabel = INSTANCE.getPerPeriodPrice(skuItem, (Context) app);
            } else if (tracks == 1) {
                priceLabel = INSTANCE.getTextInfoDescription(realInfo);
                if (priceLabel == null) {
                    priceLabel = INSTANCE.getPerPeriodPrice(skuItem, (Context) app);
                }
            } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                priceLabel = INSTANCE.getPerPeriodPrice(skuItem, (Context) app);
            }

            // Fills the first "%s" with the item's price. If the price is null or blank, the
            // placeholder is left in the text unchanged.
            if (priceLabel != null && StringsKt.contains((CharSequence) priceLabel, (CharSequence) "%s", false)) {
                CharSequence price = realInfo.price;
                if (price != null && !StringsKt.isBlank(price)) {
                    priceLabel = String.format(priceLabel, Arrays.copyOf(new Object[]{realInfo.price}, 1));
                }
            }

            return priceLabel;
        }

        return null;
    }

    /**
     * Returns the purchase button text. Most paths end in the generic continue text, but
     * trial-capable goods can get trial wording. The text is a CharSequence, so configured styled
     * text can pass through as is.
     */
    public static final CharSequence getActionText(GoodsItem realInfo, boolean allowDiscount) {
        if (realInfo != null && realInfo.goodsId != null) {
            ProductItem skuItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(realInfo.goodsId);
            if (skuItem == null) {
                skuItem = VipGoodsConfigBuilder.INSTANCE.loadGoods(realInfo.goodsId);
            }

            if (skuItem == null) {
                // With no product, the styled description is returned without placeholder filling.
                return (CharSequence) realInfo.styledDescription;
            }

            Application app = CoreKt.getApp();
            int tracks = FeatureConfig.getMaxTracks();
            CharSequence actionText = null;
            // Non-lifetime goods are split first by allowDiscount and then by discount text;
            // lifetime goods go to the final branch.
            if (!IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.goodsId)) {
                if (allowDiscount) {
                    if (!skuItem.hasDiscountText()) {
                        if (tracks == 0) {
                            actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                        } else if (tracks == 1) {
                            actionText = INSTANCE.getTextInfoButtonText(realInfo);
                            if (actionText == null) {
                                actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                            }
                        } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                            actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                        }
                    } else if (tracks == 0) {
                        actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                    } else if (tracks == 1) {
                        actionText = INSTANCE.getTextInfoButtonText(realInfo);
                        if (actionText == null) {
                            actionText = app.getString(R.string.xiaoying_str_vip_home_free_trial);
                        }
                    } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                        actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                    }
                } else if (!skuItem.hasDiscountText()) {
                    String introPrice = skuItem.getBonusText();
                    if (introPrice != null && !StringsKt.isBlank(introPrice)) {
                        if (tracks == 0) {
                            actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                        } else if (tracks == 1) {
                            actionText = INSTANCE.getTextInfoButtonText(realInfo);
                            if (actionText == null) {
                                actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                            }
                        } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                            actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                        }
                    } else if (tracks == 0) {
                        actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                    } else if (tracks == 1) {
                        actionText = INSTANCE.getTextInfoButtonText(realInfo);
                        if (actionText == null) {
                            actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                        }
                    } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                        actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                    }
                } else if (tracks == 0) {
                    actionText = app.getString(R.string.xiaoying_str_vip_free_day_trial_btn_text, String.valueOf(skuItem.getDiscountValue())) + "," + INSTANCE.getPriceDescription(skuItem, (Context) app);
                } else if (tracks == 1) {
                    actionText = INSTANCE.getTextInfoButtonText(realInfo);
                    if (actionText == null) {
                        actionText = app.getString(R.string.xiaoying_str_vip_home_free_trial);
                    }
                } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                    actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                }
            } else if (tracks == 0) {
                actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
            } else if (tracks == 1) {
                actionText = INSTANCE.getTextInfoButtonText(realInfo);
                if (actionText == null) {
                    actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
                }
            } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                actionText = app.getString(R.string.xiaoying_str_vip_pay_continue);
            }

            // Only plain Strings are formatted. Configured button text may be some other
            // CharSequence, and the check also keeps the String cast below valid.
            if (actionText instanceof String && StringsKt.contains(actionText, (CharSequence) "%s", false)) {
                CharSequence price = realInfo.price;
                if (price != null && !StringsKt.isBlank(price)) {
                    actionText = String.format((String) actionText, Arrays.copyOf(new Object[]{realInfo.price}, 1));
                }
            }

            return actionText;
        }

        return null;
    }

    /**
     * Builds an intro offer sentence for the SKU's period from two arguments, the bonus text first
     * and the regular store price second. Lifetime goods get the one-time purchase text, and
     * unmatched ids get null.
     */
    private final String getIntroPriceText(ProductItem skuItem, Context context) {
        return PremiumSkuConstants.yearlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_vip_intro_price_later_year, skuItem.getBonusText(), skuItem.getPrice()) : (PremiumSkuConstants.monthlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_vip_intro_price_later_month, skuItem.getBonusText(), skuItem.getPrice()) : (PremiumSkuConstants.weeklySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_vip_intro_price_later_week, skuItem.getBonusText(), skuItem.getPrice()) : (PremiumSkuConstants.quarterlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_vip_intro_price_later_quarter, skuItem.getBonusText(), skuItem.getPrice()) : (PremiumSkuConstants.halfYearlySkus.contains(skuItem.getId()) ? context.getString(R.string.xiaoying_str_vip_intro_price_later_year_half, skuItem.getBonusText(), skuItem.getPrice()) : (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.getId()) ? context.getString(R.string.xiaoying_str_iap_purchase_once) : (String) null)))));
    }

    /** The price of one unit (month, week ...) when the goods last months units. */
    public static final String formatUnitPrice(int months, ProductItem productItem) {
        // Passes both arguments through unchanged; all of the behavior lives in
        // VipGoodsTexts.formatPricePerUnit.
        return com.taltalia.myeditor.module.iap.business.home.card.VipGoodsTexts.formatPricePerUnit(months, productItem);
    }

    // Replaces the numeric part of the text with the replacement.
    public static final String matchNumber(String text, String replacement) {
        // An empty or null text, or an empty or null replacement, returns null rather than the
        // original text.
        if (text == null || text.length() == 0) {
            return null;
        }
        if (replacement == null || replacement.length() == 0) {
            return null;
        }
        // Every match is replaced, including separator runs of commas, dots or pipes between
        // digits. Example: "12.99 / 3 months" with "4.33" becomes "4.33 / 4.33 months".
        return new kotlin.text.Regex("\\d+([,|.]*\\d*)*").replace((CharSequence) text, replacement);
    }

    /**
     * Sets a banner label on one item of the list, in place. An empty list does nothing. Tracks 1
     * tries configured banner labels, tracks 0 and 2 to 4 use the fallback banner, and any other
     * value leaves the items unchanged.
     */
    public static final void updateBannerLabels(List<? extends GoodsItem> itemList) {
        if (itemList.isEmpty()) {
            return;
        }
        int tracks = FeatureConfig.getMaxTracks();
        if (tracks != 0) {
            if (tracks == 1) {
                INSTANCE.updateBannerFromTrials(itemList);
                return;
            }
            if (tracks != 2 && tracks != 3 && tracks != 4) {
                return;
            }
        }
        INSTANCE.updateFallbackBanner(itemList);
    }

    /**
     * Free-trial items are preferred as candidates; if the list has none, every non-null item is
     * considered instead.
     */
    private final void updateBannerFromTrials(List<? extends GoodsItem> list) {
        List<GoodsItem> trialItems = new ArrayList<>();
        for (GoodsItem item : list) {
            if (item != null && item.freeTrial) {
                trialItems.add(item);
            }
        }

        List<? extends GoodsItem> source = trialItems.isEmpty() ? list : trialItems;
        List<GoodsItem> candidates = CollectionsKt.filterNotNull(source);
        List<Pair<GoodsItem, String>> labeledItems = new ArrayList<>();
        for (GoodsItem item : candidates) {
            List<VipGoodsConfig.TextInfo> textInfoList = item.textInfoList;
            if (textInfoList != null) {
                // Only the first TextInfo entry is consulted; a non-blank bannerLabel there makes
                // the item eligible.
                VipGoodsConfig.TextInfo info = CollectionsKt.firstOrNull(textInfoList);
                if (info != null) {
                    String bannerLabel = info.bannerLabel;
                    if (bannerLabel != null && !StringsKt.isBlank((CharSequence) bannerLabel)) {
                        labeledItems.add(new Pair<>(item, bannerLabel));
                    }
                }
            }
        }

        // The list is non-empty here, so firstOrNull returns a pair, and only the first eligible
        // item receives a label.
        if (!labeledItems.isEmpty()) {
            Pair<GoodsItem, String> labeled = CollectionsKt.firstOrNull(labeledItems);
            String bannerLabel = labeled.getSecond();
            GoodsItem first = labeled.getFirst();
            if (StringsKt.contains((CharSequence) bannerLabel, (CharSequence) "%s", false)) {
                CharSequence price = first.price;
                if (price != null && !StringsKt.isBlank(price)) {
                    // The banner label's "%s" is filled from that same item's price, and a blank
                    // price leaves the placeholder as is.
                    bannerLabel = String.format(bannerLabel, Arrays.copyOf(new Object[]{first.price}, 1));
                }
            }
            first.bannerLabel = bannerLabel;
        } else {
            // No candidate had a configured label, so the fallback runs on the original list, not
            // on the narrowed candidate list.
            updateFallbackBanner(list);
        }
    }

    /**
     * Labels the first free-trial item with its trial length. Without free-trial items it labels
     * the list's first element with the recommendation text. Existing labels on the other items
     * are not cleared.
     */
    private final void updateFallbackBanner(List<? extends GoodsItem> list) {
        List<GoodsItem> nonNullItems = CollectionsKt.filterNotNull(list);
        List<GoodsItem> freeTrialGoods = new ArrayList<>();
        for (GoodsItem item : nonNullItems) {
            if (item.freeTrial) {
                freeTrialGoods.add(item);
            }
        }

        GoodsItem target;
        String bannerLabel;
        if (freeTrialGoods.isEmpty()) {
            // This reads the raw list, so a null first element makes the method return without
            // labelling anything, even if later items exist.
            target = CollectionsKt.firstOrNull(list);
            if (target == null) {
                return;
            }
            bannerLabel = CoreKt.getApp().getString(R.string.xiaoying_str_hot_recommend_2);
        } else {
            // freeTrialGoods is non-empty in this branch, so target is non-null. A missing goods
            // id or an unresolvable product ends the method without a label.
            target = CollectionsKt.firstOrNull(freeTrialGoods);
            if (target.goodsId == null) {
                return;
            }

            ProductItem skuItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(target.goodsId);
            if (skuItem == null) {
                skuItem = VipGoodsConfigBuilder.INSTANCE.loadGoods(target.goodsId);
            }

            if (skuItem == null) {
                return;
            }

            // The discount value selects the plural form and is also inserted as text. For
            // example, 3 chooses the quantity form for 3 with "3" inserted, and the free-trial
            // text follows after a space.
            bannerLabel = CoreKt.getApp().getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, skuItem.getDiscountValue(), String.valueOf(skuItem.getDiscountValue())) + " " + CoreKt.getApp().getString(R.string.xiaoying_str_vip_home_free_trial);
        }

        // This is the only write; when labelling succeeds, exactly one item of the list is
        // changed.
        target.bannerLabel = bannerLabel;
    }

    /**
     * Returns the goods card title, falling back to the configured title when no product resolves.
     * Lifetime goods use the permanent member text, trial goods use trial wording, and other goods
     * use the plan name. Tracks 1 prefers configured text throughout.
     */
    public static final String getGoodsTitle(GoodsItem realInfo) {
        if (realInfo != null && realInfo.goodsId != null) {
            ProductItem skuItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsById(realInfo.goodsId);
            if (skuItem == null) {
                skuItem = VipGoodsConfigBuilder.INSTANCE.loadGoods(realInfo.goodsId);
            }

            if (skuItem == null) {
                return realInfo.title;
            }

            Application app = CoreKt.getApp();
            int tracks = FeatureConfig.getMaxTracks();
            String title = null;
            if (IapServiceHolder.getAssetsService().isLifetimeGoods(skuItem.goodsId)) {
                if (tracks == 0) {
                    title = app.getString(R.string.xiaoying_str_iap_permanent_vip_member);
                } else if (tracks == 1) {
                    title = INSTANCE.getTextInfoTitle(realInfo);
                    if (title == null) {
                        title = app.getString(R.string.xiaoying_str_iap_permanent_vip_member);
                    }
                } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                    title = app.getString(R.string.xiaoying_str_iap_permanent_vip_member);
                }
            } else if (skuItem.hasDiscountText()) {
                if (tracks == 1) {
                    title = INSTANCE.getTextInfoTitle(realInfo);
                    if (title == null) {
                        title = app.getString(R.string.xiaoying_str_vip_home_free_trial);
                    }
                } else if (tracks == 0 || tracks == 2 || tracks == 3 || tracks == 4) {
                    title = app.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, skuItem.getDiscountValue(), String.valueOf(skuItem.getDiscountValue())) + " " + app.getString(R.string.xiaoying_str_vip_home_free_trial);
                }
            } else {
                // The bonus-text and plain branches give identical titles: the plan name from
                // getPlanName, which is null for unmatched SKUs.
                String introPrice = skuItem.getBonusText();
                if (introPrice != null && !StringsKt.isBlank(introPrice)) {
                    if (tracks == 0) {
                        title = INSTANCE.getPlanName(skuItem, (Context) app);
                    } else if (tracks == 1) {
                        title = INSTANCE.getTextInfoTitle(realInfo);
                        if (title == null) {
                            title = INSTANCE.getPlanName(skuItem, (Context) app);
                        }
                    } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                        title = INSTANCE.getPlanName(skuItem, (Context) app);
                    }
                } else if (tracks == 0) {
                    title = INSTANCE.getPlanName(skuItem, (Context) app);
                } else if (tracks == 1) {
                    title = INSTANCE.getTextInfoTitle(realInfo);
                    if (title == null) {
                        title = INSTANCE.getPlanName(skuItem, (Context) app);
                    }
                } else if (tracks == 2 || tracks == 3 || tracks == 4) {
                    title = INSTANCE.getPlanName(skuItem, (Context) app);
                }
            }

            // Same placeholder filling as the other labels: the "%s" stays literal when the item's
            // price is blank.
            if (title != null && StringsKt.contains((CharSequence) title, (CharSequence) "%s", false)) {
                CharSequence price = realInfo.price;
                if (price != null && !StringsKt.isBlank(price)) {
                    title = String.format(title, Arrays.copyOf(new Object[]{realInfo.price}, 1));
                }
            }

            return title;
        }

        return null;
    }

    /**
     * The three getTextInfo helpers share one rule: the first TextInfo's field wins when non-null,
     * otherwise the goods item's own field is used. An empty or null list goes straight to the
     * item field, and a null item gives null.
     */
    private final String getTextInfoTitle(GoodsItem goodsItem) {
        if (goodsItem != null) {
            VipGoodsConfig.TextInfo textInfo = null;
            List<VipGoodsConfig.TextInfo> textInfoList = goodsItem.textInfoList;
            if (textInfoList != null && !textInfoList.isEmpty()) {
                textInfo = goodsItem.textInfoList.get(0);
            }
            return (textInfo != null ? textInfo.title : null) != null ? textInfo.title : goodsItem.title;
        }
        return null;
    }

    private final String getTextInfoDescription(GoodsItem goodsItem) {
        if (goodsItem != null) {
            VipGoodsConfig.TextInfo textInfo = null;
            List<VipGoodsConfig.TextInfo> textInfoList = goodsItem.textInfoList;
            if (textInfoList != null && !textInfoList.isEmpty()) {
                textInfo = goodsItem.textInfoList.get(0);
            }
            return (textInfo != null ? textInfo.description : null) != null ? textInfo.description : goodsItem.description;
        }
        return null;
    }

    /**
     * The button text falls back to styledDescription, so the result can be styled text rather
     * than a String.
     */
    private final CharSequence getTextInfoButtonText(GoodsItem goodsItem) {
        if (goodsItem != null) {
            VipGoodsConfig.TextInfo textInfo = null;
            List<VipGoodsConfig.TextInfo> textInfoList = goodsItem.textInfoList;
            if (textInfoList != null && !textInfoList.isEmpty()) {
                textInfo = goodsItem.textInfoList.get(0);
            }
            return (CharSequence) ((textInfo != null ? textInfo.btnText : null) != null ? textInfo.btnText : goodsItem.styledDescription);
        }
        return null;
    }

    /**
     * Returns the offer badge text. The first TextInfo's offerLabel is used when present, with
     * "%s" filled from the item's price; otherwise the item's own label is used. Unlike the other
     * labels, the price is not checked for blankness before formatting.
     */
    public static final String getOfferLabel(GoodsItem goodsItem) {
        if (goodsItem != null) {
            VipGoodsConfig.TextInfo textInfo = null;
            List<VipGoodsConfig.TextInfo> textInfoList = goodsItem.textInfoList;
            if (textInfoList != null && !textInfoList.isEmpty()) {
                textInfo = goodsItem.textInfoList.get(0);
            }

            String offerLabel;
            if ((textInfo != null ? textInfo.offerLabel : null) != null) {
                if (StringsKt.contains((CharSequence) textInfo.offerLabel, (CharSequence) "%s", false)) {
                    offerLabel = String.format(textInfo.offerLabel, Arrays.copyOf(new Object[]{goodsItem.price}, 1));
                } else {
                    offerLabel = textInfo.offerLabel;
                }
            } else {
                // This fallback label is returned as is, without placeholder filling.
                offerLabel = goodsItem.label;
            }
            return offerLabel;
        }
        return null;
    }
}
