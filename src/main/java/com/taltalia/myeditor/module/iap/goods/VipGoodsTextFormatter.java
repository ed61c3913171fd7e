/*
 * Turns a cloud VipGoodsConfig and its matching ProductItem into the texts of a VIP purchase item:
 * the label, title, description, price line, styled button text and pre-discount price. Most
 * public methods take the product from the IapService goods cache and fall back to
 * VipGoodsConfigBuilder.loadGoods. They then compare an integer code from the config with the code
 * tables in the nested annotation types to pick a string resource. Discount math runs on
 * BigDecimal micro amounts in computePreviousAmount, which buildSavePriceText and applyDiscount
 * reuse. getTitle can rewrite the config's titleType and applyDiscount writes into the product, so
 * later calls see those values.
 */
package com.taltalia.myeditor.module.iap.goods;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.product.CustomTextConfig;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.IapNumberUtils;
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds the display texts of VIP goods from their cloud configuration.
 */
public final class VipGoodsTextFormatter {

    /**
     * Shared instance used by callers. The class has no instance fields, so calls on it carry no
     * state of their own; the only state they change is the passed config or product.
     */
    public static final VipGoodsTextFormatter INSTANCE = new VipGoodsTextFormatter();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private VipGoodsTextFormatter() {}

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Returns the promotional label string shown on the badge / corner.
     */
    public final String getLabel(VipGoodsConfig vipGoodsConfig) {
        // A null config yields null, the same result as a code that matches no branch.
        if (vipGoodsConfig == null) return null;
        String result = null;
        // The application context is enough for getString, so the label can be built without an
        // Activity.
        Application appContext = CoreKt.getApp();
        // Codes 3101 and 3201 both give the renew recommendation text, and 3102 and 3202 both give
        // the promotion text; the pairs differ only in code range.
        if ((vipGoodsConfig.labelType == LabelType.values.getRenewRecommend()) || (vipGoodsConfig.labelType == LabelType.values.getRenewRecommendAlt())) {
            result = appContext.getString(R.string.iap_vip_renew_purchase_recommend);
        } else if ((vipGoodsConfig.labelType == LabelType.values.getPromotion()) || (vipGoodsConfig.labelType == LabelType.values.getPromotionAlt())) {
            result = appContext.getString(R.string.iap_goods_scriptions_for_promotion);
        } else if (vipGoodsConfig.labelType == LabelType.values.getDiscountPercent()) {
            // Returns at once, so a discount ratio outside (0, 1] gives a null label rather than
            // falling through to the shared return.
            return buildDiscountText(vipGoodsConfig.discount);
        } else if (vipGoodsConfig.labelType == LabelType.values.getSavePrice()) {
            // The savings text depends on the product lookup and the discount ratio; it is null if
            // either fails.
            return buildSavePriceText(vipGoodsConfig);
        } else if (vipGoodsConfig.labelType == LabelType.values.getNone()) {
            // no label
        } else if (vipGoodsConfig.labelType == LabelType.values.getEmpty()) {
            // Code 3200 returns the still-null result, as do 3100 and any unknown code below.
            // Unlike getTitle and getDescription, whose none codes give an empty string, a label
            // that is turned off is null here.
            return result;
        }
        // Only the two string-resource branches reach here with a non-null result.
        return result;
    }

    /**
     * Returns the main price line for the configured display period,
     * or {@code groupId} itself when the price is shown as-is.
     */
    public final String getPriceLine(VipGoodsConfig vipGoodsConfig, String groupId) {
        // A null config gives no price line.
        if (vipGoodsConfig == null) {
            return null;
        }
        Application context = CoreKt.getApp();
        // Cache first, then loadGoods; the same two-step lookup opens getTitle, getDescription,
        // buildSpannable, applyDiscount and the private helpers.
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        // With no product from either source there is no price or period to format, so null is
        // returned.
        if (productDetails == null) {
            return null;
        }
        // For configs that PriceFormatter.isConfigured accepts, the raw product price is shown
        // without any per-period split; the same check makes getTitle and getDescription return
        // their fixed permanent and purchase-once strings.
        if (PriceFormatter.INSTANCE.isConfigured(vipGoodsConfig)) {
            return productDetails.getPrice();
        }
        // True when the product has no bonus text, null or blank. formatPrice receives the flag;
        // computePreviousAmount uses the same rule to choose which amount to read.
        boolean isOffline = productDetails.getBonusText() == null || StringsKt.isBlank(productDetails.getBonusText());
        // The requested displayPriceType may not fit the product's period, so resolvePeriodType
        // steps it to a unit the period supports. For example, if getMonths returns 0 and getWeeks
        // returns 1, a month request (2) resolves to week (3).
        int priceType = resolvePeriodType(vipGoodsConfig.displayPriceType, productDetails.getSubscriptionPeriod());
        String priceText = null;
        // Code 1 returns the caller's groupId text untouched, whatever the product's period.
        if (priceType == PeriodType.values.getAsIs()) {
            // passed-in text as-is
            priceText = groupId;
        } else if (priceType == PeriodType.values.getMonth()) {
            // formatPrice receives the number of months in the period along with the product. If
            // it returns an empty text, priceText stays null instead of a format string with an
            // empty slot.
            String free = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, isOffline);
            if (!TextUtils.isEmpty(free)) {
                priceText = context.getString(R.string.xiaoying_str_vip_home_purchase_month, free);
            }
        } else if (priceType == PeriodType.values.getWeek()) {
            // Same as the month branch, with the week count from IapPeriodUtils.getWeeks.
            String free = PriceFormatter.formatPrice(IapPeriodUtils.getWeeks(productDetails.getSubscriptionPeriod()), productDetails, isOffline);
            if (!TextUtils.isEmpty(free)) {
                priceText = context.getString(R.string.xiaoying_str_vip_price_by_week, free);
            }
        } else if (priceType == PeriodType.values.getDay()) {
            // Same again with the day count; resolvePeriodType returns day without checking
            // getDays.
            String free = PriceFormatter.formatPrice(IapPeriodUtils.getDays(productDetails.getSubscriptionPeriod()), productDetails, isOffline);
            if (!TextUtils.isEmpty(free)) {
                priceText = context.getString(R.string.xiaoying_str_vip_price_by_day, free);
            }
        }
        // Null when formatting gave nothing, or when resolvePeriodType fell back to the default
        // code 0, which matches no branch above.
        return priceText;
    }

    /**
     * Parses the {@code extend} JSON blob from the cloud config into a
     * {@link CustomTextConfig}.  Returns null when the blob is absent or invalid.
     */
    public final CustomTextConfig parseExtend(VipGoodsConfig vipGoodsConfig) {
        // An absent or empty extend blob means there is no custom text to parse.
        if (vipGoodsConfig == null || TextUtils.isEmpty(vipGoodsConfig.extend)) {
            return null;
        }
        try {
            // The JSONObject constructor throws JSONException on malformed text; the catch below
            // turns that into null.
            JSONObject jSONObject = new JSONObject(vipGoodsConfig.extend);
            // A titleType, descriptionType or labelType of 9999 sets the matching boolean passed
            // to CustomTextConfig.fromJson. getTitle, getDescription and getLabel have no branch
            // for 9999, so for such a config they return null.
            boolean replaceTitle = vipGoodsConfig.titleType == 9999;
            boolean replaceDesc = vipGoodsConfig.descriptionType == 9999;
            boolean replaceLabel = vipGoodsConfig.labelType == 9999;
            return CustomTextConfig.fromJson(jSONObject, replaceTitle, replaceDesc, replaceLabel);
        } catch (JSONException e1) {
            // A parse failure is only logged; callers see the same null as for a missing blob.
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the title string for the configured title type.
     */
    public final String getTitle(VipGoodsConfig vipGoodsConfig) {
        // A null config gives a null title.
        if (vipGoodsConfig == null) return null;
        String result = null;
        // The product is looked up but not required yet: only the free-trial and months branches
        // below need it.
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        Application context = CoreKt.getApp();
        // This check runs before any product check, so configs that isConfigured accepts get the
        // permanent-member title even when no product was found.
        if (PriceFormatter.INSTANCE.isConfigured(vipGoodsConfig)) {
            return context.getString(R.string.xiaoying_str_iap_permanent_vip_member);
        }

        // Each period has a code in the 11xx range and a partner in the 12xx range, for example
        // 1102 and 1201 for week, and both give the same text.
        int titleType = vipGoodsConfig.titleType;
        if (titleType == TitleType.values.getSubscribe()) {
            result = context.getString(R.string.xiaoying_str_vip_subscribe);
        } else if (titleType == TitleType.values.getWeek() || titleType == TitleType.values.getWeekNormal()) {
            result = context.getString(R.string.iap_vip_week);
        } else if (titleType == TitleType.values.getMonth() || titleType == TitleType.values.getMonthNormal()) {
            result = context.getString(R.string.iap_vip_month);
        } else if (titleType == TitleType.values.getQuarter() || titleType == TitleType.values.getQuarterNormal()) {
            result = context.getString(R.string.iap_vip_quarter);
        } else if (titleType == TitleType.values.getHalfYear() || titleType == TitleType.values.getHalfYearNormal()) {
            result = context.getString(R.string.iap_vip_half_year);
        } else if (titleType == TitleType.values.getYearMember() || titleType == TitleType.values.getYearMemberNormal()) {
            result = context.getString(R.string.iap_vip_year_member);
        } else if (titleType == TitleType.values.getFreeTrial()) {
            // The trial titles need the product's discount value as the day count, so a missing
            // product gives null here.
            if (productDetails == null) return null;
            int discountPeriod = productDetails.getDiscountValue();
            // discountPeriod is both the plural quantity and the shown number, then a space and
            // the free-trial word are appended. For example, 3 selects the plural form for 3 and
            // fills in "3".
            result = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)) + " " + context.getString(R.string.xiaoying_str_vip_home_free_trial);
        } else if (titleType == TitleType.values.getFreeTrialBtn()) {
            // The button-style trial title puts the day count into a single format string instead
            // of joining two strings.
            if (productDetails == null) return null;
            int discountPeriod2 = productDetails.getDiscountValue();
            result = context.getString(R.string.xiaoying_str_vip_free_day_trial_btn_text, String.valueOf(discountPeriod2));
        } else if (titleType == TitleType.values.getMonthsForVip() || titleType == TitleType.values.getMonthsForVipNormal()) {
            if (productDetails == null) return null;
            // The number of months in the subscription period picks the text. More than one month
            // shows that count; exactly one falls back to the month title and none to the week
            // title.
            int priceDay = IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod());
            if (priceDay > 1) {
                result = context.getResources().getString(R.string.xiaoying_str_num_of_month_for_vip, String.valueOf(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod())));
            } else if (priceDay == 1) {
                // Writes monthNormal (1202) into the caller's config and recurses. The change
                // stays, so later getTitle calls on the same config go straight to the plain month
                // title. The recursion ends because 1202 hits a branch that returns text directly.
                vipGoodsConfig.titleType = TitleType.values.getMonthNormal();
                return getTitle(vipGoodsConfig);
            } else {
                // A period with zero months, as counted by getMonths, is written back as
                // weekNormal (1201) and gets the week title on the recursive call.
                vipGoodsConfig.titleType = TitleType.values.getWeekNormal();
                return getTitle(vipGoodsConfig);
            }
        } else if (titleType == TitleType.values.getNone() || titleType == TitleType.values.getEmpty()) {
            // Codes 1100 and 1200 give an empty title; any code not handled above, such as 9999,
            // leaves result null.
            result = "";
        }
        return result;
    }

    /**
     * Returns the subtitle description (e.g. "Free trial 3 days then $9.99/week").
     */
    public final String getDescription(VipGoodsConfig vipGoodsConfig) {
        // A null config gives no description.
        if (vipGoodsConfig == null) return null;
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        // Unlike getTitle, every branch here reads the product, so a missing product gives null
        // before the isConfigured check.
        if (productDetails == null) return null;
        String result = null;
        Application context = CoreKt.getApp();
        if (PriceFormatter.INSTANCE.isConfigured(vipGoodsConfig)) {
            // Configs that PriceFormatter.isConfigured accepts always get the purchase-once text,
            // whatever descriptionType says.
            return context.getString(R.string.xiaoying_str_iap_purchase_once);
        }

        int descriptionType = vipGoodsConfig.descriptionType;
        if (descriptionType == DescriptionType.values.getFreeTrialDays()) {
            int discountPeriod = productDetails.getDiscountValue();
            // Built like the free-trial title in getTitle: a plural for the trial days, a space,
            // then the free-trial word.
            result = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)) + " " + context.getString(R.string.xiaoying_str_vip_home_free_trial);
        } else if (descriptionType == DescriptionType.values.getFreeTrialThenWeekly()) {
            int discountPeriod2 = productDetails.getDiscountValue();
            // The weekly and yearly trial texts use the product's full price, while the monthly
            // one below uses a per-month price from formatPrice.
            result = context.getString(R.string.xiaoying_str_free_trial_then_price_week, String.valueOf(discountPeriod2), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getFreeTrialThenMonthly()) {
            // formatPrice receives the month count of the period and the product. Its result goes
            // into the text without the empty check that the later branches make.
            String price = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            int discountPeriod3 = productDetails.getDiscountValue();
            result = context.getString(R.string.xiaoying_str_free_trial_then_price_month, String.valueOf(discountPeriod3), price);
        } else if (descriptionType == DescriptionType.values.getFreeTrialThenYearly()) {
            int discountPeriod4 = productDetails.getDiscountValue();
            result = context.getString(R.string.xiaoying_str_free_trial_then_price_year, String.valueOf(discountPeriod4), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getWeeklyPrice()) {
            // The plain per-period texts insert the product's full price string unchanged.
            result = context.getString(R.string.xiaoying_str_weekly_price_des, productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getMonthlyPrice()) {
            result = context.getString(R.string.xiaoying_str_monthly_price_des, productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getPricePerHalfYear()) {
            result = context.getString(R.string.xiaoying_str_vip_price_per_half_year, productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getYearlyPrice()) {
            result = context.getString(R.string.xiaoying_str_yearly_price_des, productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getQuarterlyPrice()) {
            result = context.getString(R.string.xiaoying_str_quarterly_price_des, productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingQuarterly()) {
            // The monthly-billing texts show the per-month price. An empty result from formatPrice
            // makes the whole description null, so no text with an empty slot is shown.
            String price2 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price2)) return null;
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_quarterly, price2);
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingHalfYearly()) {
            String price3 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price3)) return null;
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_half_yearly, price3);
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingYearly()) {
            String price4 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price4)) return null;
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly, price4);
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingYearlyTotal()) {
            String price5 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price5)) return null;
            // The total variants pass the full price first and the per-month price second; the
            // format string expects that order.
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_yearly_total, productDetails.getPrice(), price5);
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingQuarterlyTotal()) {
            String price6 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price6)) return null;
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_quarterly_total, productDetails.getPrice(), price6);
        } else if (descriptionType == DescriptionType.values.getMonthlyBillingHalfYearlyTotal()) {
            String price7 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price7)) return null;
            result = context.getString(R.string.xiaoying_str_monthly_price_des_billing_half_yearly_total, productDetails.getPrice(), price7);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyQuarterly()) {
            // The nf variants compute the same per-month price as the billing branches above and
            // differ only in the string resource.
            String price8 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price8)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_quarterly, price8);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyHalfYearly()) {
            String price9 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price9)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_half_yearly, price9);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyYearly()) {
            String price10 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price10)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_yearly, price10);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyYearlyTotal()) {
            String price11 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price11)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_yearly_total, productDetails.getPrice(), price11);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyQuarterlyTotal()) {
            String price12 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price12)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_quarterly_total, productDetails.getPrice(), price12);
        } else if (descriptionType == DescriptionType.values.getNfMonthlyHalfYearlyTotal()) {
            String price13 = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price13)) return null;
            result = context.getString(R.string.xiaoying_str_nf_monthly_price_des_billing_half_yearly_total, productDetails.getPrice(), price13);
        } else if (descriptionType == DescriptionType.values.getPriceByDay()) {
            // The price-by branches divide by the day, week, month, quarter or year count of the
            // period, each taken from its own IapPeriodUtils call; an empty result gives null.
            String day = PriceFormatter.formatPrice(IapPeriodUtils.getDays(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(day)) return null;
            result = context.getString(R.string.xiaoying_str_vip_price_by_day, day);
        } else if (descriptionType == DescriptionType.values.getPriceByWeek()) {
            String week = PriceFormatter.formatPrice(IapPeriodUtils.getWeeks(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(week)) return null;
            result = context.getString(R.string.xiaoying_str_vip_price_by_week, week);
        } else if (descriptionType == DescriptionType.values.getPriceByMonth()) {
            String month = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(month)) return null;
            result = context.getString(R.string.xiaoying_str_vip_home_purchase_month, month);
        } else if (descriptionType == DescriptionType.values.getPriceByQuarter()) {
            String quarter = PriceFormatter.formatPrice(IapPeriodUtils.getQuarters(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(quarter)) return null;
            result = context.getString(R.string.xiaoying_str_vip_price_by_quarter, quarter);
        } else if (descriptionType == DescriptionType.values.getPricePerYear()) {
            String year = PriceFormatter.formatPrice(IapPeriodUtils.getYears(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(year)) return null;
            result = context.getString(R.string.xiaoying_str_vip_price_per_year, year);
        } else if (descriptionType == DescriptionType.values.getFirstPriceWeek()) {
            // The first-price texts show the product's bonus text; without one there is nothing to
            // promote, so the description is null.
            String bonusText = productDetails.getBonusText();
            if (TextUtils.isEmpty(bonusText)) return null;
            result = context.getString(R.string.xiaoying_str_vip_for_first_price_week, bonusText);
        } else if (descriptionType == DescriptionType.values.getFirstPriceMonth()) {
            String bonusText2 = productDetails.getBonusText();
            if (TextUtils.isEmpty(bonusText2)) return null;
            result = context.getString(R.string.xiaoying_str_vip_for_first_price_month, bonusText2);
        } else if (descriptionType == DescriptionType.values.getFirstPriceHalfYear()) {
            String bonusText3 = productDetails.getBonusText();
            if (TextUtils.isEmpty(bonusText3)) return null;
            result = context.getString(R.string.xiaoying_str_vip_for_first_price_year_half, bonusText3);
        } else if (descriptionType == DescriptionType.values.getFirstPriceYear()) {
            String bonusText4 = productDetails.getBonusText();
            if (TextUtils.isEmpty(bonusText4)) return null;
            result = context.getString(R.string.xiaoying_str_vip_for_first_price_year, bonusText4);
        } else if (descriptionType == DescriptionType.values.getIntroLaterWeek()) {
            if (TextUtils.isEmpty(productDetails.getBonusText())) return null;
            // The intro-later texts fill in the bonus text first and then the regular full price.
            result = context.getString(R.string.xiaoying_str_vip_intro_price_later_week, productDetails.getBonusText(), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getIntroLaterMonth()) {
            if (TextUtils.isEmpty(productDetails.getBonusText())) return null;
            result = context.getString(R.string.xiaoying_str_vip_intro_price_later_month, productDetails.getBonusText(), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getIntroLaterHalfYear()) {
            if (TextUtils.isEmpty(productDetails.getBonusText())) return null;
            result = context.getString(R.string.xiaoying_str_vip_intro_price_later_year_half, productDetails.getBonusText(), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getIntroLaterYear()) {
            if (TextUtils.isEmpty(productDetails.getBonusText())) return null;
            result = context.getString(R.string.xiaoying_str_vip_intro_price_later_year, productDetails.getBonusText(), productDetails.getPrice());
        } else if (descriptionType == DescriptionType.values.getDiscountPercent()) {
            // Reuses the label helpers, so descriptionType 2213 and 2214 give the same texts as
            // labelType 3203 and 3204.
            return buildDiscountText(vipGoodsConfig.discount);
        } else if (descriptionType == DescriptionType.values.getSavePrice()) {
            return buildSavePriceText(vipGoodsConfig);
        } else if (descriptionType == DescriptionType.values.getNone() || descriptionType == DescriptionType.values.getEmpty()) {
            // Codes 2100 and 2200 give an empty description; unknown codes fall through with null.
            result = "";
        }
        return result;
    }

    /**
     * Builds the styled CTA button text.
     */
    public final SpannableString buildSpannable(VipGoodsConfig vipGoodsConfig) {
        // A null config gives no button text.
        if (vipGoodsConfig == null) {
            return null;
        }
        String result = null;
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        // The trial day count and prices below all need the product, so a missing one gives null.
        if (productDetails == null) {
            return null;
        }
        Application context = CoreKt.getApp();
        // Read once and shared by every trial branch as both the plural quantity and the shown
        // number.
        int discountPeriod = productDetails.getDiscountValue();
        // When VipPageHost reports isAdFree the trial day text and the free-trial word are joined
        // directly; otherwise a space separates them.
        String separator = VipPageHost.getInstance().isAdFree() ? "" : " ";
        int btnTextType = vipGoodsConfig.btnTextType;

        if (btnTextType == ButtonTextType.values.getSubscribe()) {
            result = context.getString(R.string.xiaoying_str_vip_subscribe);
        } else if (btnTextType == ButtonTextType.values.getPayContinue()) {
            result = context.getString(R.string.xiaoying_str_vip_pay_continue);
        } else if (btnTextType == ButtonTextType.values.getFreeTrialDays()) {
            // A single line, so the size span below is never applied to it.
            result = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)) + separator + context.getString(R.string.xiaoying_str_vip_home_free_trial);
        } else if (btnTextType == ButtonTextType.values.getFreeTrialAndPrice() || btnTextType == ButtonTextType.values.getFreeTrialAndPriceAlt()) {
            // The first line is the trial text ending in a line break. The second line is a
            // per-period price chosen by which PremiumSkuConstants set holds the product id,
            // checked yearly first, then monthly, weekly, quarterly and half-yearly. An id in none
            // of them leaves only the first line and its trailing break.
            result = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)) + separator + context.getString(R.string.xiaoying_str_vip_home_free_trial) + "\n";
            if (!PremiumSkuConstants.yearlySkus.contains(productDetails.getId())) {
                if (PremiumSkuConstants.monthlySkus.contains(productDetails.getId())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(result);
                    sb.append(context.getString(R.string.xiaoying_str_monthly_price_des, productDetails.getPrice()));
                    result = sb.toString();
                } else if (PremiumSkuConstants.weeklySkus.contains(productDetails.getId())) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(result);
                    sb2.append(context.getString(R.string.xiaoying_str_weekly_price_des, productDetails.getPrice()));
                    result = sb2.toString();
                } else if (PremiumSkuConstants.quarterlySkus.contains(productDetails.getId())) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(result);
                    sb3.append(context.getString(R.string.xiaoying_str_quarterly_price_des, productDetails.getPrice()));
                    result = sb3.toString();
                } else if (PremiumSkuConstants.halfYearlySkus.contains(productDetails.getId())) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(result);
                    sb4.append(context.getString(R.string.xiaoying_str_half_year_price_des, productDetails.getPrice()));
                    result = sb4.toString();
                }
            } else {
                StringBuilder sb5 = new StringBuilder();
                sb5.append(result);
                sb5.append(context.getString(R.string.xiaoying_str_yearly_price_des, productDetails.getPrice()));
                result = sb5.toString();
            }
        } else if (btnTextType == ButtonTextType.values.getWeeklyPrice()) {
            // Per-week price from formatPrice. An empty result makes the whole button text null.
            String price = PriceFormatter.formatPrice(IapPeriodUtils.getWeeks(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(price)) return null;
            StringBuilder sb6 = new StringBuilder();
            sb6.append(context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)));
            sb6.append(separator);
            sb6.append(context.getString(R.string.xiaoying_str_vip_home_free_trial));
            sb6.append("\n");
            sb6.append(context.getString(R.string.xiaoying_str_weekly_price_des, price));
            String goodsIdConst = vipGoodsConfig.goodsId;
            String perYearOuter;
            String goodsIdMonthly = vipGoodsConfig.goodsId;
            // the full price is only appended for platinum yearly / monthly goods
            if (!isPlatinumYearly(goodsIdConst) && !isPlatinumMonthly(goodsIdMonthly)) {
                // Goods outside both platinum groups get no price in parentheses.
                perYearOuter = "";
            } else {
                StringBuilder perYearInner = new StringBuilder();
                perYearInner.append("(");
                String goodsIdYearly = vipGoodsConfig.goodsId;
                // Platinum yearly goods show the full price with the per-year string and platinum
                // monthly goods with the per-month string, wrapped in parentheses and joined
                // directly to the weekly text without a space.
                int res = isPlatinumYearly(goodsIdYearly) ? R.string.xiaoying_str_vip_price_per_year : R.string.xiaoying_str_vip_home_purchase_month;
                perYearInner.append(context.getString(res, productDetails.getPrice()));
                perYearInner.append(")");
                perYearOuter = perYearInner.toString();
            }
            sb6.append(perYearOuter);
            result = sb6.toString();
        } else if (btnTextType == ButtonTextType.values.getMonthlyBilling()) {
            // Per-month price from formatPrice. An empty result makes the whole button text null.
            String priceMonth = PriceFormatter.formatPrice(IapPeriodUtils.getMonths(productDetails.getSubscriptionPeriod()), productDetails, false, 4, null);
            if (TextUtils.isEmpty(priceMonth)) {
                return null;
            }
            StringBuilder sb7 = new StringBuilder();
            sb7.append(context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals, discountPeriod, String.valueOf(discountPeriod)));
            sb7.append(separator);
            sb7.append(context.getString(R.string.xiaoying_str_vip_home_free_trial));
            sb7.append("\n");
            sb7.append(context.getString(R.string.xiaoying_str_monthly_price_des, priceMonth));
            String goodsIdConst2 = vipGoodsConfig.goodsId;
            // Only platinum yearly goods get the full yearly price in parentheses after the
            // monthly price.
            if (isPlatinumYearly(goodsIdConst2)) {
                sb7.append("(" + context.getString(R.string.xiaoying_str_vip_price_per_year, productDetails.getPrice()) + ")");
            }
            result = sb7.toString();
        }
        // Codes outside 4101 to 4107 match no branch and give null.
        if (result == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(result);
        // Codes 4101 and 4102 are returned without any size span.
        if (vipGoodsConfig.btnTextType == 4101 || vipGoodsConfig.btnTextType == 4102) {
            return spannableString;
        }
        // shrink the text after the first line break
        if (spannableString.length() > 0 && StringsKt.contains((CharSequence) result, (CharSequence) "\n", false)) {
            // The size is 14 sp converted to px and rounded to the nearest whole pixel. For
            // example, scaledDensity 2.625 gives 36.75, so 37 px. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span runs to the end of the text.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (DimenUtils.getDisplayMetrics().scaledDensity * 14 + 0.5f)), StringsKt.indexOf((CharSequence) result, "\n", 0, false), spannableString.length(), 33);
        }
        // For texts with a line break, the part from the break to the end carries the smaller
        // absolute size; the first line keeps the view's own size.
        return spannableString;
    }

    /**
     * Returns true if the product's free-trial state matches the configured freeTrial flag.
     */
    public final boolean isFreeTrial(VipGoodsConfig vipGoodsConfig) {
        // Throws at once if config is null, unlike the other public methods, which return null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vipGoodsConfig, "config");
        // Reads only the cache, with no loadGoods fallback, so goods that are not cached yet give
        // false.
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        // True when the product's hasDiscountText equals the configured freeTrial flag, whether
        // both are true or both are false. For example, a product with no discount text and
        // freeTrial false gives true.
        return productDetails != null && productDetails.hasDiscountText() == vipGoodsConfig.freeTrial;
    }

    /**
     * Computes the pre-discount price, stores it on the product
     * ({@link ProductItem#setEndTime} and {@link ProductItem#setGroupName})
     * and returns it formatted, or null on failure.
     */
    public final String applyDiscount(VipGoodsConfig vipGoodsConfig) {
        // Throws at once if config is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vipGoodsConfig, "config");
        String result = null;
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        if (productDetails == null) return null;
        // Null when the product is missing or the discount ratio is outside (0, 1]; the method
        // then returns null and leaves the product unchanged.
        BigDecimal previousAmountDec = computePreviousAmount(vipGoodsConfig);
        if (previousAmountDec != null) {
            // Stores the pre-discount amount in micros on the product. longValue drops the two
            // decimal places, so 9985714.28 is stored as 9985714.
            productDetails.setEndTime(previousAmountDec.longValue());
            // Converts micros to whole units with two decimals, rounding down. For example,
            // 9985714.28 becomes 9.98.
            String previousAmountNumStr = previousAmountDec.divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(previousAmountNumStr, "previousAmountDec.divide\u2026, DOWN)\n      .toString()");
            // The product's price text and the numeric string are passed to
            // VipPriceFormatter.matchNumber. If it gives nothing the method returns null, and the
            // end time set above stays on the product.
            result = VipPriceFormatter.matchNumber(productDetails.getPrice(), previousAmountNumStr);
            if (TextUtils.isEmpty(result)) return null;
            // The formatted pre-discount price is kept on the product's group name, so later
            // readers of the product can show it.
            productDetails.setGroupName(result);
        }
        // Null only when computePreviousAmount gave null; otherwise this is the text also stored
        // on the product.
        return result;
    }

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    private final boolean isPlatinumYearly(String goodsId) {
        // Maps the sku to its group id and compares it with the platinum yearly id.
        // Intrinsics.areEqual also handles a null group id, which then simply does not match.
        return kotlin.jvm.internal.Intrinsics.areEqual(SubGoodsGroupManager.findGroupIdBySku(goodsId), IapProductType.PLATINUM_YEARLY.getId());
    }

    /**
     * Same lookup as isPlatinumYearly, compared with the platinum monthly id.
     */
    private final boolean isPlatinumMonthly(String goodsId) {
        return kotlin.jvm.internal.Intrinsics.areEqual(SubGoodsGroupManager.findGroupIdBySku(goodsId), IapProductType.PLATINUM_MONTHLY.getId());
    }

    /**
     * Resolves concrete period type (week / day / month / asIs) to use for price
     * display, walking the preference list until a valid period is found.
     */
    private final int resolvePeriodType(int priceType, String subscriptionPeriodStr) {
        // As-is (1) is returned untouched because it never depends on the period.
        if (priceType == PeriodType.values.getAsIs()) {
            return PeriodType.values.getAsIs();
        }
        if (priceType == PeriodType.values.getMonth()) {
            // Month (2) is kept only when the period has at least one month; otherwise control
            // drops to the +1 step, which tries week (3).
            if (IapPeriodUtils.getMonths(subscriptionPeriodStr) != 0) {
                return PeriodType.values.getMonth();
            }
        } else if (priceType == PeriodType.values.getWeek()) {
            // Week (3) is kept when the period has a week; otherwise the +1 step moves to day (4).
            if (IapPeriodUtils.getWeeks(subscriptionPeriodStr) != 0) {
                return PeriodType.values.getWeek();
            }
        } else {
            // Any code outside 1 to 4, such as 0 or 5, resolves to the default code 0, which
            // getPriceLine turns into no price line.
            if (priceType != PeriodType.values.getDay()) {
                return PeriodType.values.getDefaultPeriod();
            }
            // Day (4) is accepted without checking getDays, so the recursion stops here at the
            // latest; a month request makes at most two recursive calls.
            return PeriodType.values.getDay();
        }
        // The step relies on month, week and day being the consecutive codes 2, 3 and 4 in
        // PeriodTypeValues.
        int finalPriceType2 = priceType + 1;
        return resolvePeriodType(finalPriceType2, subscriptionPeriodStr);
    }

    /**
     * Computes the "previous" (pre-discount) price amount in micros (stored as
     * BigDecimal) from the configured discount ratio.
     */
    private final BigDecimal computePreviousAmount(VipGoodsConfig vipGoodsConfig) {
        // A null config gives null, like an out-of-range discount.
        if (vipGoodsConfig == null) return null;
        // BigDecimal.valueOf(double) goes through the double's shortest decimal text, so a ratio
        // of 0.7 becomes exactly 0.7 and not its binary expansion.
        BigDecimal discount = BigDecimal.valueOf(vipGoodsConfig.discount);
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        if (productDetails == null) return null;

        // Same rule as getPriceLine and buildSavePriceText: no bonus text, null or blank, means
        // the plain amount is used.
        boolean isOffline = productDetails.getBonusText() == null || StringsKt.isBlank(productDetails.getBonusText());
        BigDecimal previousAmount = null;
        // Accepts ratios above 0 and up to 1, since compareTo(ONE) < 1 means at most 1. A ratio of
        // 1 gives the current amount back, and 0 or less is rejected before the division.
        if (discount.compareTo(BigDecimal.ZERO) > 0 && discount.compareTo(BigDecimal.ONE) < 1) {
            // getAmount is read when there is no bonus text and getStartTime otherwise.
            // buildSavePriceText uses the same rule so that its subtraction compares like with
            // like.
            long amount = isOffline ? productDetails.getAmount() : productDetails.getStartTime();
            // Divides the current micros by the ratio to two decimals, rounding down. For example,
            // 6990000 divided by 0.7 gives 9985714.28.
            previousAmount = BigDecimal.valueOf(amount).divide(discount, 2, RoundingMode.DOWN);
        }
        return previousAmount;
    }

    /**
     * Builds the discount label: "折" for Chinese locales, "% OFF" otherwise.
     */
    private final String buildDiscountText(double discountRatio) {
        // Result stays null unless the ratio is in range and formatting succeeds.
        String result = null;
        BigDecimal discount = BigDecimal.valueOf(discountRatio);
        // Same (0, 1] range as computePreviousAmount, so a ratio that yields no pre-discount price
        // also yields no discount text.
        if (discount.compareTo(BigDecimal.ZERO) > 0 && discount.compareTo(BigDecimal.ONE) < 1) {
            // The device language is the starting point; an app-level locale setting replaces it
            // below.
            Locale locale = Locale.getDefault();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            String language = locale.getLanguage();
            ISettingRouter settingService = BizServiceManager.getService(ISettingRouter.class);
            if (settingService != null) {
                LocaleModel localeModel = settingService.getAppSettedLocaleModel(VipPageHost.getInstance().getContext());
                if (localeModel != null && !TextUtils.isEmpty((CharSequence) localeModel.value)) {
                    // The stored locale value wins unless it is empty or equals "default" in any
                    // letter case, in which case the device language stays.
                    if (!StringsKt.equals("default", localeModel.value, true)) {
                        language = localeModel.value;
                    }
                }
            }
            // Any language text containing "zh" uses the tenths style; all others use the
            // percent-off style.
            if (!TextUtils.isEmpty(language) && StringsKt.contains((CharSequence) language, (CharSequence) "zh", false)) {
                // The ratio is multiplied by ten and cut to one decimal. For example, 0.75 becomes
                // 7.5, and "7.5" goes to IapNumberUtils.formatNumber before the "折" suffix is
                // added.
                BigDecimal zheValue = discount.multiply(BigDecimal.TEN).setScale(1, RoundingMode.DOWN);
                String discountValue = IapNumberUtils.formatNumber(String.valueOf(zheValue.doubleValue()));
                if (TextUtils.isEmpty(discountValue)) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(discountValue);
                sb.append("折");
                result = sb.toString();
            } else {
                // The share taken off, as a whole percent rounded down. For example, 0.75 gives
                // 25, so String.valueOf(25.0), which is "25.0", goes to formatNumber before "%
                // OFF" is added. A ratio of 1 gives 0.
                BigDecimal percent = BigDecimal.ONE.subtract(discount).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN);
                String discountValue2 = IapNumberUtils.formatNumber(String.valueOf(percent.doubleValue()));
                if (TextUtils.isEmpty(discountValue2)) {
                    return null;
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(discountValue2);
                sb2.append("% OFF");
                result = sb2.toString();
            }
        }
        // Null for a ratio outside (0, 1].
        return result;
    }

    /**
     * Builds the "save price" label from the difference between the
     * pre-discount and the current price.
     */
    private final String buildSavePriceText(VipGoodsConfig vipGoodsConfig) {
        // The config is not null-checked here; both callers, getLabel and getDescription, return
        // early on a null config.
        ProductItem productDetails = (ProductItem) IapService.getService().getGoodsCache().getGoods(vipGoodsConfig.goodsId);
        if (productDetails == null) {
            productDetails = VipGoodsConfigBuilder.INSTANCE.loadGoods(vipGoodsConfig.goodsId);
        }
        if (productDetails == null) return null;

        boolean isOffline = productDetails.getBonusText() == null || StringsKt.isBlank(productDetails.getBonusText());
        // Picks the current amount with the same rule as computePreviousAmount, so the difference
        // below compares two amounts from the same source.
        long offerAmount = isOffline ? productDetails.getAmount() : productDetails.getStartTime();
        // computePreviousAmount repeats the product lookup and returns null for a ratio outside
        // (0, 1].
        BigDecimal previousAmount = computePreviousAmount(vipGoodsConfig);
        if (previousAmount == null) return null;

        // For example, 9985714.28 minus 6990000 gives 2995714.28 micros of savings.
        BigDecimal save = previousAmount.subtract(BigDecimal.valueOf(offerAmount));
        // Micros to units with two decimals, rounding down: 2995714.28 becomes 2.99.
        BigDecimal saveAmount = save.divide(BigDecimal.valueOf(1000000L), 2, RoundingMode.DOWN);
        // The product's price text and the savings number go through
        // VipPriceFormatter.matchNumber, the same call applyDiscount makes.
        String amountPrice = VipPriceFormatter.matchNumber(productDetails.getPrice(), saveAmount.toString());
        if (TextUtils.isEmpty(amountPrice)) return null;
        // The text comes from the VipPageHost context rather than the application context, so
        // without a host context there is no savings label.
        Context hostContext = VipPageHost.getInstance().getContext();
        if (hostContext == null) return null;
        return hostContext.getString(R.string.xiaoying_str_vip_save_price, amountPrice);
    }

    // -----------------------------------------------------------------------
    // Config type constants
    // -----------------------------------------------------------------------

    @Retention(RetentionPolicy.RUNTIME)
    public @interface TitleType {
        /**
         * Shared holder of the title codes. Every branch in getTitle reads its codes through this
         * one object.
         */
        public static final TitleTypeValues values = TitleTypeValues.instance;

        /**
         * The codes VipGoodsConfigBuilder gives the configs it builds for goods the cloud did not
         * configure: the period titles, the free-trial title for goods whose price is hidden
         * behind a trial, and the plain subscribe title otherwise.
         */
        int weekly = 1102;
        int monthly = 1103;
        int yearly = 1105;
        int trial = 1106;
        /**
         * Shares 1106 with trial, which is the freeTrial code, so getTitle gives both the
         * free-trial title, which needs the product for its day count.
         */
        int unpriced = 1106;
        /**
         * Equals the subscribe code 1101, so it gives the plain subscribe title.
         */
        int normal = 1101;

        /**
         * The 11xx codes and their 12xx partners give the same title text; for example, week 1102
         * and weekNormal 1201 both give the week title.
         */
        public final class TitleTypeValues {
            static final TitleTypeValues instance = new TitleTypeValues();

            /**
             * The codes live in static fields, so the getters return the same values whichever
             * instance calls them.
             */
            private static int none = 1100;
            private static int subscribe = 1101;
            private static int week = 1102;
            private static int month = 1103;
            private static int halfYear = 1104;
            private static int yearMember = 1105;
            private static int freeTrial = 1106;
            private static int monthsForVip = 1107;
            private static int quarter = 1108;
            private static int freeTrialBtn = 1109;

            /**
             * Like none (1100), this gives an empty title rather than null.
             */
            private static int empty = 1200;
            private static int weekNormal = 1201;
            private static int monthNormal = 1202;
            private static int halfYearNormal = 1203;
            private static int yearMemberNormal = 1204;
            private static int monthsForVipNormal = 1205;
            private static int quarterNormal = 1206;

            private TitleTypeValues() {}

            public final int getNone() { return none; }
            public final int getSubscribe() { return subscribe; }
            public final int getWeek() { return week; }
            public final int getMonth() { return month; }
            public final int getHalfYear() { return halfYear; }
            public final int getYearMember() { return yearMember; }
            public final int getFreeTrial() { return freeTrial; }
            public final int getFreeTrialBtn() { return freeTrialBtn; }
            public final int getEmpty() { return empty; }
            public final int getMonthsForVip() { return monthsForVip; }
            public final int getWeekNormal() { return weekNormal; }
            public final int getMonthNormal() { return monthNormal; }
            public final int getHalfYearNormal() { return halfYearNormal; }
            public final int getYearMemberNormal() { return yearMemberNormal; }
            public final int getMonthsForVipNormal() { return monthsForVipNormal; }
            public final int getQuarter() { return quarter; }
            public final int getQuarterNormal() { return quarterNormal; }
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface DescriptionType {
        /**
         * Shared holder of the description codes read by getDescription.
         */
        public static final DescriptionTypeValues values = DescriptionTypeValues.instance;

        /**
         * The codes VipGoodsConfigBuilder gives built configs of goods with an introductory price:
         * the intro price, then the regular price per period; under a week the trial days; else
         * no description.
         */
        int weekly = 2209;
        /**
         * Each of these equals a DescriptionTypeValues code: 2209, 2210 and 2212 are the
         * intro-later week, month and year texts. trial 2101 is the free-trial-days text and
         * normal 2100 is none, which gives an empty description.
         */
        int monthly = 2210;
        int yearly = 2212;
        int trial = 2101;
        int normal = 2100;

        /**
         * The 21xx codes are mostly per-period price and trial texts, and the 22xx codes per-unit,
         * intro and discount texts. 2213 and 2214 share their helpers with labels 3203 and 3204.
         */
        public final class DescriptionTypeValues {
            static final DescriptionTypeValues instance = new DescriptionTypeValues();

            /**
             * Like empty (2200), none gives an empty description rather than null.
             */
            private static int none = 2100;
            private static int freeTrialDays = 2101;
            private static int freeTrialThenWeekly = 2102;
            private static int freeTrialThenMonthly = 2103;
            private static int freeTrialThenYearly = 2104;
            private static int weeklyPrice = 2105;
            private static int monthlyPrice = 2106;
            private static int yearlyPrice = 2107;
            private static int quarterlyPrice = 2108;
            private static int monthlyBillingQuarterly = 2109;
            private static int monthlyBillingHalfYearly = 2110;
            private static int monthlyBillingYearly = 2111;
            private static int monthlyBillingYearlyTotal = 2112;
            private static int monthlyBillingQuarterlyTotal = 2113;
            private static int monthlyBillingHalfYearlyTotal = 2114;
            /**
             * Starts the 22xx range; like none (2100), it gives an empty description.
             */
            private static int empty = 2200;
            private static int priceByDay = 2201;
            private static int priceByWeek = 2202;
            private static int priceByMonth = 2203;
            private static int pricePerYear = 2204;
            private static int firstPriceWeek = 2205;
            private static int firstPriceMonth = 2206;
            private static int firstPriceHalfYear = 2207;
            private static int firstPriceYear = 2208;
            private static int introLaterWeek = 2209;
            private static int introLaterMonth = 2210;
            private static int introLaterHalfYear = 2211;
            private static int introLaterYear = 2212;
            private static int discountPercent = 2213;
            private static int savePrice = 2214;
            private static int priceByQuarter = 2215;
            private static int nfMonthlyQuarterly = 2216;
            private static int nfMonthlyHalfYearly = 2217;
            private static int nfMonthlyYearly = 2218;
            private static int nfMonthlyYearlyTotal = 2219;
            private static int nfMonthlyQuarterlyTotal = 2220;
            private static int nfMonthlyHalfYearlyTotal = 2221;
            private static int pricePerHalfYear = 2222;

            private DescriptionTypeValues() {}

            public final int getIntroLaterHalfYear() { return introLaterHalfYear; }
            public final int getIntroLaterYear() { return introLaterYear; }
            public final int getDiscountPercent() { return discountPercent; }
            public final int getSavePrice() { return savePrice; }
            public final int getPriceByQuarter() { return priceByQuarter; }
            public final int getNfMonthlyQuarterly() { return nfMonthlyQuarterly; }
            public final int getNfMonthlyHalfYearly() { return nfMonthlyHalfYearly; }
            public final int getNfMonthlyYearly() { return nfMonthlyYearly; }
            public final int getNfMonthlyYearlyTotal() { return nfMonthlyYearlyTotal; }
            public final int getNfMonthlyQuarterlyTotal() { return nfMonthlyQuarterlyTotal; }
            public final int getNfMonthlyHalfYearlyTotal() { return nfMonthlyHalfYearlyTotal; }
            public final int getPricePerHalfYear() { return pricePerHalfYear; }
            public final int getNone() { return none; }
            public final int getFreeTrialDays() { return freeTrialDays; }
            public final int getFreeTrialThenWeekly() { return freeTrialThenWeekly; }
            public final int getFreeTrialThenMonthly() { return freeTrialThenMonthly; }
            public final int getFreeTrialThenYearly() { return freeTrialThenYearly; }
            public final int getWeeklyPrice() { return weeklyPrice; }
            public final int getMonthlyPrice() { return monthlyPrice; }
            public final int getYearlyPrice() { return yearlyPrice; }
            public final int getQuarterlyPrice() { return quarterlyPrice; }
            public final int getMonthlyBillingQuarterly() { return monthlyBillingQuarterly; }
            public final int getMonthlyBillingHalfYearly() { return monthlyBillingHalfYearly; }
            public final int getMonthlyBillingYearly() { return monthlyBillingYearly; }
            public final int getMonthlyBillingYearlyTotal() { return monthlyBillingYearlyTotal; }
            public final int getMonthlyBillingQuarterlyTotal() { return monthlyBillingQuarterlyTotal; }
            public final int getMonthlyBillingHalfYearlyTotal() { return monthlyBillingHalfYearlyTotal; }
            public final int getEmpty() { return empty; }
            public final int getPriceByDay() { return priceByDay; }
            public final int getPriceByWeek() { return priceByWeek; }
            public final int getPriceByMonth() { return priceByMonth; }
            public final int getPricePerYear() { return pricePerYear; }
            public final int getFirstPriceWeek() { return firstPriceWeek; }
            public final int getFirstPriceMonth() { return firstPriceMonth; }
            public final int getFirstPriceHalfYear() { return firstPriceHalfYear; }
            public final int getFirstPriceYear() { return firstPriceYear; }
            public final int getIntroLaterWeek() { return introLaterWeek; }
            public final int getIntroLaterMonth() { return introLaterMonth; }
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface LabelType {
        /**
         * Shared holder of the label codes read by getLabel.
         */
        public static final LabelTypeValues values = LabelTypeValues.instance;

        /**
         * The 31xx and 32xx ranges pair the same texts, except that only the 32xx range has the
         * discount-percent and savings codes.
         */
        public final class LabelTypeValues {
            static final LabelTypeValues instance = new LabelTypeValues();

            /**
             * Unlike the title and description tables, both none and empty here leave the label
             * null.
             */
            private static int none = 3100;
            private static int renewRecommend = 3101;
            private static int promotion = 3102;
            private static int empty = 3200;
            private static int renewRecommendAlt = 3201;
            private static int promotionAlt = 3202;
            private static int discountPercent = 3203;
            private static int savePrice = 3204;

            private LabelTypeValues() {}

            public final int getDiscountPercent() { return discountPercent; }
            public final int getSavePrice() { return savePrice; }
            public final int getNone() { return none; }
            public final int getRenewRecommend() { return renewRecommend; }
            public final int getPromotion() { return promotion; }
            public final int getEmpty() { return empty; }
            public final int getRenewRecommendAlt() { return renewRecommendAlt; }
            public final int getPromotionAlt() { return promotionAlt; }
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface PeriodType {
        /**
         * Shared holder of the period codes read by getPriceLine and resolvePeriodType.
         */
        public static final PeriodTypeValues values = PeriodTypeValues.instance;

        public final class PeriodTypeValues {
            static final PeriodTypeValues instance = new PeriodTypeValues();

            /**
             * Returned by resolvePeriodType for codes it does not know; getPriceLine has no branch
             * for it and so gives null.
             */
            private static int defaultPeriod = 0;
            /**
             * As-is shows the caller's groupId text instead of a formatted price.
             */
            private static int asIs = 1;
            /**
             * Month, week and day must stay consecutive, from larger unit to smaller, because
             * resolvePeriodType falls back by adding 1 to the code.
             */
            private static int month = 2;
            private static int week = 3;
            private static int day = 4;

            private PeriodTypeValues() {}

            public final int getDefaultPeriod() { return defaultPeriod; }
            public final int getAsIs() { return asIs; }
            public final int getMonth() { return month; }
            public final int getWeek() { return week; }
            public final int getDay() { return day; }
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ButtonTextType {
        /**
         * Shared holder of the button text codes read by buildSpannable.
         */
        public static final ButtonTextTypeValues values = ButtonTextTypeValues.instance;

        /** Built configs whose price is hidden behind a trial show the trial days on the button. */
        int unpriced = 4102;

        /**
         * Codes 4101 and 4102 get no size span in buildSpannable because that check uses the raw
         * numbers rather than these getters.
         */
        public final class ButtonTextTypeValues {
            static final ButtonTextTypeValues instance = new ButtonTextTypeValues();

            /**
             * The subscribe text has no line break, so it would get no size span even without the
             * raw-code check.
             */
            private static int subscribe = 4101;
            private static int freeTrialDays = 4102;
            private static int freeTrialAndPrice = 4103;
            private static int freeTrialAndPriceAlt = 4104;
            private static int weeklyPrice = 4105;
            /**
             * Monthly billing adds the full yearly price in parentheses only for platinum yearly
             * goods.
             */
            private static int monthlyBilling = 4106;
            private static int payContinue = 4107;

            private ButtonTextTypeValues() {}

            public final int getSubscribe() { return subscribe; }
            public final int getFreeTrialDays() { return freeTrialDays; }
            public final int getFreeTrialAndPrice() { return freeTrialAndPrice; }
            public final int getFreeTrialAndPriceAlt() { return freeTrialAndPriceAlt; }
            public final int getWeeklyPrice() { return weeklyPrice; }
            public final int getMonthlyBilling() { return monthlyBilling; }
            public final int getPayContinue() { return payContinue; }
        }
    }
}
