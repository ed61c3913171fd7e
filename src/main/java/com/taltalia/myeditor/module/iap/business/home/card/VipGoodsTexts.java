/*
 * Turns a purchasable VIP product into the text shown on its card. A VipGoodsConfig carries
 * numeric codes for the title, description, label, display price and button text; it is either
 * built here from the product by getVipGoodsConfig or supplied by the caller, and each getter
 * switches on one of those codes to pick a localized string resource. The config holds no product
 * data, so every text method looks the product up again through IapService's primary callbacks by
 * config.goodsId, and lifetime goods skip the code switch for title, description and display
 * price. A product has a long amount, which is divided by one million to get the price, and a
 * formatted price string; per-unit, discount and saving figures are computed with BigDecimal,
 * truncated to two decimals, and written into that string through PriceFormatter.replaceAmount.
 * getTitle can rewrite config.titleType, and applyDiscount stores its result on the ProductItem,
 * so both change objects the caller shares.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.CustomTextConfig;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.goods.PriceFormatter;
import com.taltalia.myeditor.module.iap.goods.VipPriceFormatter;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.IapNumberUtils;
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every member is static, and each one that needs product data fetches the
 * ProductItem by goods id at call time rather than caching it.
 */
public final class VipGoodsTexts {
    /**
     * Compares the group id that SubGoodsGroupManager finds for the SKU with the platinum-yearly
     * id; equals is called directly on the lookup result.
     */
    private static boolean isPlatinumYearly(String skuId) {
        return SubGoodsGroupManager.findGroupIdBySku(skuId).equals(IapProductType.PLATINUM_YEARLY.getId());
    }

    /**
     * Same group comparison as isPlatinumYearly, against the platinum-monthly id.
     */
    private static boolean isPlatinumMonthly(String skuId) {
        return SubGoodsGroupManager.findGroupIdBySku(skuId).equals(IapProductType.PLATINUM_MONTHLY.getId());
    }

    /**
     * Picks one of three config shapes in a fixed order. Any product with discount text gets the
     * free-trial config whatever its period. Otherwise a product with a positive start time gets
     * the intro config. Every other product gets the default config. Returns null for a null id or
     * an id the goods service does not resolve.
     */
    static VipGoodsConfig getVipGoodsConfig (String goodsId) {
        if (goodsId == null) {
            return null;
        }
        ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(goodsId);
        if (productItem == null) {
            return null;
        }
        if (productItem.hasDiscountText()) {
            return buildFreeTrialConfig(productItem);
        }
        // 没有优惠文案的场景
        int periodType = getPeriodBucket(productItem);
        // A start time above zero is the only sign of an introductory offer used here; zero or a
        // negative value falls through to the default config.
        boolean hasIntroduction = productItem.getStartTime() > 0;
        if (hasIntroduction) {
            return buildIntroConfig(productItem, periodType);
        }
        return buildDefaultConfig(productItem, periodType);
    }

    /**
     * Maps the buckets from getPeriodBucket to title codes that getTitle renders: 1 to 1201, 2 to
     * 1202, 3 to 1203 and 4 to 1204. Any other value gives 1200, which getTitle turns into an
     * empty string.
     */
    private static int mapTitleTypeForPeriod(int periodType) {
        switch (periodType) {
            case 1:
                return 1201;
            case 2:
                return 1202;
            case 3:
                return 1203;
            case 4:
                return 1204;
            default:
                return 1200;
        }
    }

    /**
     * Maps the same buckets to description codes 2205 to 2208, which getDescription fills from the
     * product's bonus text. Any other value gives 2200, which getDescription renders as an empty
     * string.
     */
    private static int mapDescriptionTypeForPeriod(int periodType) {
        switch (periodType) {
            case 1:
                return 2205;
            case 2:
                return 2206;
            case 3:
                return 2207;
            case 4:
                return 2208;
            default:
                return 2200;
        }
    }

    /**
     * The intro config sets a title code, a bonus-text description code and showPrice. Label,
     * button and display-price codes are left at the values a new VipGoodsConfig starts with.
     */
    private static VipGoodsConfig buildIntroConfig(ProductItem productItem, int periodType) {
        VipGoodsConfig config = new VipGoodsConfig();
        config.goodsId = productItem.getId();
        config.titleType = mapTitleTypeForPeriod(periodType);
        config.descriptionType = mapDescriptionTypeForPeriod(periodType);
        config.showPrice = true;
        return config;
    }

    /**
     * Divides the amount by one million, truncating to two decimals, then divides by the unit
     * count and truncates again. Example: amount 59,990,000 over 12 months gives 59.99, then
     * 4.999…, cut to 4.99; replaceAmount puts 4.99 in place of the number inside the product's
     * formatted price. A count of zero or less returns null before any division, and an empty
     * replacement also returns null.
     */
    public static String formatPricePerUnit(int month, ProductItem productItem) {
        if (month <= 0) {
            return null;
        }
        BigDecimal price = BigDecimal.valueOf(productItem.getAmount())
                .divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN)
                .divide(BigDecimal.valueOf(month), 2, RoundingMode.DOWN);
        String result = PriceFormatter.replaceAmount(productItem.getPrice(), price.toString());
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return result;
    }

    /**
     * Label codes are paired, so 3101 and 3201 give the same recommend text and 3102 and 3202 the
     * same promotion text. 3203 and 3204 are computed from config.discount and yield null when it
     * is outside (0, 1]. Any other code, or a missing context, means no label.
     */
    static String getLabelText(VipGoodsConfig config) {
        if (config == null) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }

        switch (config.labelType) {
            case 3101:
            case 3201:
                return context.getString(R.string.iap_vip_renew_purchase_recommend);

            case 3102:
            case 3202:
                return context.getString(R.string.iap_goods_scriptions_for_promotion);

            case 3203:
                return formatDiscountLabel(config.discount);

            case 3204:
                return getSaveText(config);

            default:
                return null;
        }
    }

    /**
     * Lifetime goods return the product's own formatted price whatever the display type. Otherwise
     * the requested type is first resolved by findDisplayPriceType, and the price argument is used
     * only for type 1, where it is returned unchanged.
     */
    public static String getDisplayPrice(VipGoodsConfig config, String price) {
        if (config == null) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
        if (productItem == null) {
            return null;
        }
        if (isPermanentVip(config)) {
            return productItem.getPrice();
        }
        // The resolved type can differ from config.displayPriceType: a per-month or per-week
        // request moves to the next type when the product's period has no whole months or weeks.
        int finalType = findDisplayPriceType(config.displayPriceType, productItem.getOriginalPrice());
        switch (finalType) {
            // Types 2, 4 and 3 divide the amount by the month, day or week count from
            // IapPeriodUtils and put the result into the matching per-unit template; an empty unit
            // price gives null.
            case 2: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_home_purchase_month, priceText);
            }
            case 4: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getDayCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_by_day, priceText);
            }
            case 3: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getWeekCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_by_week, priceText);
            }
            case 1: {
                return price;
            }
            // Type 0, which findDisplayPriceType returns for any requested code outside 1 to 4,
            // shows no price.
            default:
                return null;
        }

    }

    /**
     * Accepts type 2 only when getMonthCount is non-zero and type 3 only when getWeekCount is
     * non-zero, while 4 and 1 are always accepted and any other code gives 0. A rejected type
     * retries with the next code, so the chain runs 2, 3, 4 and ends at 4, which always returns.
     * Example: a request for 2 on a product whose month count is 0 but week count is 2 resolves to
     * 3.
     */
    private static int findDisplayPriceType(int priceType, String price) {
        switch (priceType) {
            case 2: {
                int months = IapPeriodUtils.getMonthCount(price);
                if (months != 0) {
                    return 2;
                }
                break;
            }
            case 4:
                return 4;
            case 3: {
                int weeks = IapPeriodUtils.getWeekCount(price);
                if (weeks != 0) {
                    return 3;
                }
                break;
            }
            case 1:
                return 1;
            default:
                return 0;
        }
        // 如果上次的价格类型不存在，则选择更小的一个类型
        return findDisplayPriceType(priceType + 1, price);
    }

    /**
     * Same two truncating divisions as formatPricePerUnit, returned as a double; a count of zero
     * or less gives 0 instead of null. Example: amount 9,990,000 over 3 months gives 9.99, then
     * 3.33.
     */
    public static double getPricePerUnit(int month, ProductItem productItem) {
        if (month <= 0) {
            return 0d;
        }
        return BigDecimal.valueOf(productItem.getAmount())
                .divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN)
                .divide(BigDecimal.valueOf(month), 2, RoundingMode.DOWN)
                .doubleValue();
    }

    /**
     * Buckets the product's day count: 7 to 29 gives 1, 30 to 364 gives 2, 365 and above gives 4,
     * and anything below 7, zero included, gives 3. Example: 90 days gives 2 and 6 days gives 3.
     */
    private static int getPeriodBucket(ProductItem productItem) {
        int days = IapPeriodUtils.getDayCount(productItem.getOriginalPrice());
        if (days >= 7 && days < 30) {
            return 1;
        }
        if (days >= 30 && days < 365) {
            return 2;
        }
        if (days >= 365) {
            return 4;
        }
        return 3;
    }

    /**
     * Unlike the intro config, no description code is set, so getDescription sees whatever value a
     * new VipGoodsConfig holds.
     */
    private static VipGoodsConfig buildDefaultConfig(ProductItem productItem, int periodType) {
        VipGoodsConfig config = new VipGoodsConfig();
        config.goodsId = productItem.getId();
        config.titleType = mapTitleTypeForPeriod(periodType);
        config.showPrice = true;
        return config;
    }

    /**
     * Parses config.extend as a JSON object and passes CustomTextConfig.fromJson three flags
     * telling whether the title, description and label codes equal 9999. A null config, empty
     * extend text or malformed JSON returns null; the JSON error is only printed.
     */
    static CustomTextConfig parseExtend(VipGoodsConfig config) {
        if (config == null || TextUtils.isEmpty(config.extend)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(config.extend);
            return CustomTextConfig.fromJson(object,
                    config.titleType == 9999,
                    config.descriptionType == 9999,
                    config.labelType == 9999);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built for every product that has discount text; code 1101 makes getTitle return the
     * subscribe string, and showPrice is false.
     */
    private static VipGoodsConfig buildFreeTrialConfig(ProductItem productItem) {
        VipGoodsConfig config = new VipGoodsConfig();
        config.goodsId = productItem.getId();
        config.titleType = 1101;
        config.showPrice = false;
        return config;
    }

    /**
     * Lifetime goods are checked before the code switch, so their titleType is never read. Most
     * strings are shared by a pair of codes, one from the 1100 range and one from the 1200 range.
     */
    public static String getTitle(VipGoodsConfig config) {
        if (config == null) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }

        if (isPermanentVip(config)) {
            return context.getString(R.string.xiaoying_str_iap_permanent_vip_member);
        }

        switch (config.titleType) {
            case 1101:
                return context.getString(R.string.xiaoying_str_vip_subscribe);
            // 1100 and 1200 return an empty string rather than null.
            case 1100:
            case 1200:
                return "";
            case 1109: {
                // 1109 and 1106 read the trial day count from the product's discount value. 1106
                // also passes it as the plural quantity, so the resource picks the form that fits
                // the number, and then appends the free-trial word after a space.
                int count = ((ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId)).getDiscountValue();
                return context.getString(R.string.xiaoying_str_vip_free_day_trial_btn_text,
                        String.valueOf(count));
            }
            case 1106: {
                int count = ((ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId)).getDiscountValue();
                return context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        count, String.valueOf(count)) + " " + context.getString(R.string.xiaoying_str_vip_home_free_trial);
            }
            case 1103:
            case 1202:
                return context.getString(R.string.iap_vip_month);
            case 1104:
            case 1203:
                return context.getString(R.string.iap_vip_half_year);
            case 1105:
            case 1204:
                return context.getString(R.string.iap_vip_year_member);
            // Multi-month title. A month count above 1 fills the months template, for example "6"
            // for a half-year product. Exactly 1 rewrites config.titleType to 1202 and recurses
            // into the month title. Zero or less rewrites it to 1201 for the week title. The
            // rewrite stays on the caller's config, so later calls go straight to the new code.
            case 1107:
            case 1205: {
                ProductItem item = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
                int months = IapPeriodUtils.getMonthCount(item.getOriginalPrice());
                if (months > 1) {
                    return context.getResources().getString(R.string.xiaoying_str_num_of_month_for_vip,
                            String.valueOf(IapPeriodUtils.getMonthCount(item.getOriginalPrice())));
                } else if (months == 1) {
                    config.titleType = 1202;
                    return getTitle(config);
                } else {
                    config.titleType = 1201;
                    return getTitle(config);
                }
            }

            case 1102:
            case 1201:
                return context.getString(R.string.iap_vip_week);

            case 1108:
            case 1206:
                return context.getString(R.string.iap_vip_quarter);
        }
        // Codes outside the switch, including 9999, which parseExtend treats specially, give null.
        return null;
    }

    /**
     * The product is resolved before the context and the lifetime check; lifetime goods always get
     * the one-time purchase text, whatever descriptionType holds.
     */
    public static String getDescription(VipGoodsConfig config) {
        if (config == null) {
            return null;
        }
        ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
        if (productItem == null) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }

        if (isPermanentVip(config)) {
            return context.getString(R.string.xiaoying_str_iap_purchase_once);
        }

        switch (config.descriptionType) {
            // These two codes give an empty string rather than null.
            case 2100:
            case 2200:
                return "";
            // 2101 to 2104 build free-trial text from the product's discount value. 2102 and 2104
            // add the full formatted price, while 2103 adds the per-month unit price instead.
            case 2101: {
                int count = productItem.getDiscountValue();
                return context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        count, String.valueOf(count)) + " " + context.getString(R.string.xiaoying_str_vip_home_free_trial);
            }
            case 2102: {
                int count = productItem.getDiscountValue();
                return context.getString(R.string.xiaoying_str_free_trial_then_price_week,
                        String.valueOf(count),
                        productItem.getPrice());
            }
            case 2103: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                int count = productItem.getDiscountValue();
                return context.getString(R.string.xiaoying_str_free_trial_then_price_month,
                        String.valueOf(count),
                        price);
            }
            case 2104: {
                int count = productItem.getDiscountValue();
                return context.getString(R.string.xiaoying_str_free_trial_then_price_year,
                        String.valueOf(count),
                        productItem.getPrice());
            }
            // 2105 to 2108 put the full formatted price into the weekly, monthly, yearly or
            // quarterly template.
            case 2105:
                return context.getString(R.string.xiaoying_str_weekly_price_des, productItem.getPrice());
            case 2106:
                return context.getString(R.string.xiaoying_str_monthly_price_des, productItem.getPrice());
            case 2107:
                return context.getString(R.string.xiaoying_str_yearly_price_des, productItem.getPrice());
            case 2108:
                return context.getString(R.string.xiaoying_str_quarterly_price_des, productItem.getPrice());

            // 2109 to 2114 divide the price by the product's month count and return null if that
            // text is empty. 2112 to 2114 also pass the full price before the unit price. Example:
            // a 12-month product at 59.99 shows 4.99 per month.
            case 2109: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_quarterly, priceText);
            }
            case 2110: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_half_yearly, priceText);
            }
            case 2111: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly, priceText);
            }
            case 2112: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly_total,
                        productItem.getPrice(),
                        priceText);
            }
            case 2113: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_quarterly_total,
                        productItem.getPrice(),
                        priceText);
            }
            case 2114: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_monthly_price_des_billing_half_yearly_total,
                        productItem.getPrice(),
                        priceText);
            }

            // 2201 to 2204 divide by the day, week, month or year count in turn, each with its own
            // per-unit template.
            case 2201: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getDayCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(price)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_by_day, price);
            }
            case 2202: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getWeekCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(price)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_by_week, price);
            }
            case 2203: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(price)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_home_purchase_month, price);
            }
            case 2204: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getYearCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(price)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_per_year, price);
            }

            // 2205 to 2208 are the codes mapDescriptionTypeForPeriod gives intro configs; they
            // insert the product's bonus text and return null when it is empty.
            case 2205: {
                String bonus = productItem.getBonusText();
                if (TextUtils.isEmpty(bonus)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_for_first_price_week, bonus);
            }
            case 2206: {
                String bonus = productItem.getBonusText();
                if (TextUtils.isEmpty(bonus)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_for_first_price_month, bonus);
            }
            case 2207: {
                String bonus = productItem.getBonusText();
                if (TextUtils.isEmpty(bonus)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_for_first_price_year_half, bonus);
            }
            case 2208: {
                String bonus = productItem.getBonusText();
                if (TextUtils.isEmpty(bonus)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_for_first_price_year, bonus);
            }
            // 2209 to 2212 show the bonus text followed by the regular formatted price, and also
            // return null when the bonus text is empty.
            case 2209:
                if (TextUtils.isEmpty(productItem.getBonusText())) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_intro_price_later_week,
                        productItem.getBonusText(), productItem.getPrice());
            case 2210:
                if (TextUtils.isEmpty(productItem.getBonusText())) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_intro_price_later_month,
                        productItem.getBonusText(), productItem.getPrice());
            case 2211:
                if (TextUtils.isEmpty(productItem.getBonusText())) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_intro_price_later_year_half,
                        productItem.getBonusText(), productItem.getPrice());
            case 2212:
                if (TextUtils.isEmpty(productItem.getBonusText())) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_intro_price_later_year,
                        productItem.getBonusText(), productItem.getPrice());
            // 2213 and 2214 reuse the discount and saving texts that getLabelText gives for 3203
            // and 3204.
            case 2213:
                return formatDiscountLabel(config.discount);
            case 2214:
                return getSaveText(config);
            // 2215 divides by the product's quarter count.
            case 2215: {
                String price = VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getQuarterCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(price)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_vip_price_by_quarter, price);
            }

            // 2216 to 2221 take the same arguments as 2109 to 2114 but use the nf resource set.
            case 2216: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_quarterly, priceText);
            }
            case 2217: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_half_yearly, priceText);
            }
            case 2218: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_yearly, priceText);
            }
            case 2219: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_yearly_total,
                        productItem.getPrice(),
                        priceText);
            }
            case 2220: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_quarterly_total,
                        productItem.getPrice(),
                        priceText);
            }
            case 2221: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }
                return context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_half_yearly_total,
                        productItem.getPrice(),
                        priceText);
            }
            // 2222 puts the full formatted price into the half-year template.
            case 2222:
                return context.getString(R.string.xiaoying_str_vip_price_per_half_year, productItem.getPrice());
            default:
                return null;
        }
    }

    /**
     * The character class excludes digits, '.', '(' and ')', so everything except those characters
     * is removed, then the rest is trimmed. Example: "$1,299.00" becomes "1299.00". An empty price
     * gives null, and any exception, including one from a null product, is printed and also gives
     * null.
     */
    public static String extractPriceNumber(ProductItem priceItem) {
        try {
            String priceNumberStr = priceItem.getPrice();
            if (TextUtils.isEmpty(priceNumberStr)) {
                return null;
            }
            Pattern p = Pattern.compile("[^(0-9).]");
            Matcher m = p.matcher(priceNumberStr);
            priceNumberStr = m.replaceAll("").trim();
            return priceNumberStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds button text from btnTextType; a code outside the switch leaves text null and the
     * method returns null. Multi-line texts get a smaller second line through a span.
     */
    public static SpannableString getButtonText(VipGoodsConfig vipGoodsConfig) {
        if (vipGoodsConfig == null) {
            return null;
        }
        ProductItem productItem =
                (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(vipGoodsConfig.goodsId);
        if (productItem == null) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        String text = null;
        // Read once and shared by all of the trial cases below.
        int freeTrialCount = productItem.getDiscountValue();
        String space = " ";
        // When isAdFree reports true, the trial day count and the free-trial word are joined with
        // no space.
        if (IapManager2.getInstance().isAdFree()) {
            space = "";
        }
        switch (vipGoodsConfig.btnTextType) {
            case 4101:
                text = context.getString(R.string.xiaoying_str_vip_subscribe);
                break;
            case 4102:
                text = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        freeTrialCount, String.valueOf(freeTrialCount)) + space + context.getString(R.string.xiaoying_str_vip_home_free_trial);
                break;
            // 4103 and 4104 add a second line with the full price, using the template of the first
            // PremiumSkuConstants set that lists the product id, checked in order yearly, monthly,
            // weekly, quarterly, half-yearly. An id in none of them leaves the text ending at the
            // newline.
            case 4103:
            case 4104:
                text = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        freeTrialCount, String.valueOf(freeTrialCount)) + space + context.getString(R.string.xiaoying_str_vip_home_free_trial) + "\n";
                if (PremiumSkuConstants.yearlySkus.contains(productItem.getId())) {
                    text += context.getString(R.string.xiaoying_str_yearly_price_des, productItem.getPrice());
                } else if (PremiumSkuConstants.monthlySkus.contains(productItem.getId())) {
                    text += context.getString(R.string.xiaoying_str_monthly_price_des, productItem.getPrice());
                } else if (PremiumSkuConstants.weeklySkus.contains(productItem.getId())) {
                    text += context.getString(R.string.xiaoying_str_weekly_price_des, productItem.getPrice());
                } else if (PremiumSkuConstants.quarterlySkus.contains(productItem.getId())) {
                    text += context.getString(R.string.xiaoying_str_quarterly_price_des, productItem.getPrice());
                } else if (PremiumSkuConstants.halfYearlySkus.contains(productItem.getId())) {
                    text += context.getString(R.string.xiaoying_str_half_year_price_des, productItem.getPrice());
                }
                break;
            // 4105 puts the per-week unit price on the second line. A platinum-yearly product
            // appends its full price in the per-year template in parentheses, a platinum-monthly
            // one in the per-month template, and any other product appends nothing.
            case 4105: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getWeekCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }

                text = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        freeTrialCount, String.valueOf(freeTrialCount)) + space + context.getString(R.string.xiaoying_str_vip_home_free_trial) + "\n"
                        + context.getString(R.string.xiaoying_str_weekly_price_des, priceText) +
                        (isPlatinumYearly(vipGoodsConfig.goodsId) ||
                                isPlatinumMonthly(vipGoodsConfig.goodsId) ?
                                "(" + context.getString(isPlatinumYearly(vipGoodsConfig.goodsId) ?
                                        R.string.xiaoying_str_vip_price_per_year :
                                        R.string.xiaoying_str_vip_home_purchase_month, productItem.getPrice()) + ")" :
                                ""
                        );
                break;
            }
            // 4106 puts the per-month unit price on the second line, with the full yearly price in
            // parentheses only for platinum-yearly products.
            case 4106: {
                String priceText =
                        VipPriceFormatter.formatUnitPrice(IapPeriodUtils.getMonthCount(productItem.getOriginalPrice()), productItem);
                if (TextUtils.isEmpty(priceText)) {
                    return null;
                }

                text = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,
                        freeTrialCount, String.valueOf(freeTrialCount)) + space + context.getString(R.string.xiaoying_str_vip_home_free_trial) + "\n"
                        + context.getString(R.string.xiaoying_str_monthly_price_des, priceText) +
                        (isPlatinumYearly(vipGoodsConfig.goodsId) ?
                                "(" + context.getString(R.string.xiaoying_str_vip_price_per_year, productItem.getPrice()) + ")" :
                                ""
                        );
                break;
            }
            case 4107: {
                text = context.getString(R.string.xiaoying_str_vip_pay_continue);
                break;
            }
        }
        if (text == null) {
            return null;
        }
        SpannableString rtnContent = new SpannableString(text);
        // Only texts of types other than 4101 and 4102 that contain a newline get the size span;
        // it starts at the first newline and runs to the end, so the whole second line is resized.
        if (vipGoodsConfig.btnTextType != 4101 &&
                vipGoodsConfig.btnTextType != 4102
                && rtnContent.length() != 0 && text.contains("\n")) {
            // 14 sp converted to px and rounded to the nearest whole pixel. A scaled density of
            // 2.75 gives 38.5, so 39 px.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) (DimenUtils.getDisplayMetrics().scaledDensity * 14 + 0.5f));
            rtnContent.setSpan(ass, text.indexOf("\n"), rtnContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return rtnContent;
    }

    /**
     * True when the product's having discount text agrees with config.freeTrial; for example, a
     * product with trial text and a config with freeTrial false gives false. The lookup result is
     * dereferenced directly.
     */
    static boolean isFreeTrialMatch(VipGoodsConfig config) {
        return ((ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId)).hasDiscountText() == config.freeTrial;
    }

    /**
     * Formats the value from getDiscountedPrice as a price, stores it on the product, and returns
     * the formatted text. Null config results, unknown products and empty formatted text give
     * null.
     */
    static String applyDiscount(VipGoodsConfig config) {
        ProductItem productItem =
                (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
        if (productItem == null) {
            return null;
        }
        BigDecimal discountPrice = getDiscountedPrice(config);
        if (discountPrice == null) {
            return null;
        }
        // Stores the whole-number part of the divided amount. Example: amount 35,990,000 with
        // discount 0.6 gives 59,983,333.33, so 59,983,333 is stored.
        productItem.setEndTime(discountPrice.longValue());

        // Continuing the example, dividing by one million and truncating gives "59.98", which
        // replaceAmount writes into the product's formatted price.
        String resPrice = discountPrice.divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN).toString();
        String result = PriceFormatter.replaceAmount(productItem.getPrice(), resPrice);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The formatted result is kept on the same ProductItem the goods service returns, as well
        // as being returned.
        productItem.setGroupName(result);
        return result;
    }

    /**
     * Divides the amount by config.discount, truncated to two decimals. Only 0 < discount ≤ 1 is
     * accepted, because compareTo(ONE) < 1 admits equality, so a discount of 1 returns the amount
     * unchanged. Any discount outside that range, or a product that cannot be found, gives null.
     */
    private static BigDecimal getDiscountedPrice(VipGoodsConfig config) {
        if (config == null) {
            return null;
        }
        BigDecimal bigDiscount = BigDecimal.valueOf(config.discount);
        ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
        if (bigDiscount.compareTo(BigDecimal.ZERO) > 0 &&
                bigDiscount.compareTo(BigDecimal.ONE) < 1 && productItem != null) {
            return new BigDecimal(productItem.getAmount())
                    .divide(bigDiscount, 2, RoundingMode.DOWN);
        }
        return null;
    }

    /**
     * Subtracts the amount from getDiscountedPrice and converts the difference to a price.
     * Example: 59,983,333.33 minus 35,990,000 is 23,993,333.33, which becomes 23.99 and is placed
     * into the product's formatted price and then into the save template. A discount of 1 gives
     * 0.00.
     */
    private static String getSaveText(VipGoodsConfig config) {
        ProductItem productItem = (ProductItem) IapService.getInstance().getPrimaryCallbacks().getGoodsDetail(config.goodsId);
        if (productItem == null) {
            return null;
        }
        BigDecimal discountPrice = getDiscountedPrice(config);
        if (discountPrice == null) {
            return null;
        }
        BigDecimal savePrice = discountPrice.subtract(BigDecimal.valueOf(productItem.getAmount()))
                .divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN);
        String savePriceTxt = PriceFormatter.replaceAmount(productItem.getPrice(), savePrice.toString());
        if (TextUtils.isEmpty(savePriceTxt)) {
            return null;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getString(R.string.xiaoying_str_vip_save_price, savePriceTxt);
    }

    /**
     * Lifetime status comes from the assets service for the goods id, not from any config code; a
     * null config counts as not lifetime.
     */
    private static boolean isPermanentVip(VipGoodsConfig config) {
        return config != null && IapServiceHolder.getAssetsService().isLifetimeGoods(config.goodsId);
    }

    /**
     * Uses the same (0, 1] range as getDiscountedPrice and returns null outside it. The language
     * is the system default unless ISettingRouter supplies an app locale whose value is non-empty
     * and not "default"; any language value containing "zh" selects the tenths form.
     */
    private static String formatDiscountLabel(double discount) {
        BigDecimal disCountBd = BigDecimal.valueOf(discount);
        if (disCountBd.compareTo(BigDecimal.ZERO) > 0 &&
                disCountBd.compareTo(BigDecimal.ONE) < 1) {
            String lang = Locale.getDefault().getLanguage();
            ISettingRouter settingRouter = BizServiceManager.getService(ISettingRouter.class);
            if (settingRouter != null) {
                LocaleModel localeModel =
                        settingRouter.getAppSettedLocaleModel(IapManager2.getInstance().getContext());
                if (localeModel != null && !TextUtils.isEmpty(localeModel.value)
                        && !"default".equalsIgnoreCase(localeModel.value)) {
                    lang = localeModel.value;
                }
            }
            String discountValueStr;
            if (!TextUtils.isEmpty(lang) && lang.contains("zh")) {
                // Tenths form: the discount times ten, truncated to one decimal, passed through
                // Double.toString and trimTrailingZeros, then "折" is appended. Example: 0.65 gives
                // 6.5.
                discountValueStr = IapNumberUtils.trimTrailingZeros(Double.toString(
                        disCountBd.multiply(BigDecimal.TEN).setScale(1, RoundingMode.DOWN).doubleValue()));
                if (TextUtils.isEmpty(discountValueStr)) {
                    return null;
                }
                return discountValueStr + "折";
            } else {
                // Percent-off form: one minus the discount, times 100, truncated to a whole
                // number. Example: 0.65 gives 35, whose Double.toString text "35.0" goes through
                // trimTrailingZeros before "% OFF" is appended. A discount of 1 gives 0.
                discountValueStr = IapNumberUtils.trimTrailingZeros(Double.toString(BigDecimal.ONE.subtract(disCountBd)
                        .multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).doubleValue()));
                if (TextUtils.isEmpty(discountValueStr)) {
                    return null;
                }
                return discountValueStr + "% OFF";
            }
        }
        return null;
    }
}
