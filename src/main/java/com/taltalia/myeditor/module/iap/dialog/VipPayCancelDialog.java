/*
 * Shows a bottom-anchored offer after a purchase is cancelled, with text chosen by a remotely
 * configured variant number. tryShow first runs fillPriceText, which looks up products through
 * IapService, formats per-day or per-month prices and builds the titleText and descText spans.
 * Only if that returns true is the dialog created and shown, and initView then copies those spans
 * into the views. In variants 2 and 3 the goodsId field is switched to the half-yearly SKU, so
 * both the become-VIP click and the hide callback report that SKU instead of the one passed in.
 */
package com.taltalia.myeditor.module.iap.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.business.home.card.VipGoodsTexts;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.goods.PriceFormatter;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.utils.IapPeriodUtils;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;
import com.galtafen.framework.VersionInfo;

public class VipPayCancelDialog extends BaseDialog {

    private TextView titleView;
    private TextView descView;
    private ImageView closeButton;
    private TextView becomeVipButton;
    private View rootView;
    private CancelListener listener;
    private String goodsId;
    /**
     * Null unless the chosen variant builds a title; initView then leaves the layout's own title
     * text in place.
     */
    SpannableString titleText;
    SpannableString descText;


    public VipPayCancelDialog(Context context, String goodsId, CancelListener listener) {
        super(context);
        this.goodsId = goodsId;
        this.listener = listener;
        // The callback reads the goodsId field when it fires, not the constructor argument, so it
        // sees any SKU swap made by fillPriceText.
        setHideListener(new HideListener() {
            @Override
            public void hide() {
                if (VipPayCancelDialog.this.listener != null) {
                    VipPayCancelDialog.this.listener.onDismissed(VipPayCancelDialog.this.goodsId);
                }
            }
        });
        this.setRate(1f);
    }

    private boolean isNotPurchased(String goodsId) {
        return !IapServiceHolder.getAssetsService().isPurchased(goodsId);
    }

    private boolean isYearlyGoods(String goodsId) {
        // A null id yields false before the set lookup is reached.
        return goodsId!=null && PremiumSkuConstants.yearlySkus.contains(goodsId);
    }

    private boolean isMonthlyGoods(String goodsId) {
        return goodsId!=null && PremiumSkuConstants.monthlySkus.contains(goodsId);
    }

    /**
     * Returns how much cheaper the target plan is per unit than the source plan, as a rounded
     * whole percent. Each original price is converted to a month unit, VipGoodsTexts turns that
     * into a per-unit price, and the saving is 1 - to/from. For per-unit prices of 10 and 8 the
     * ratio is 0.2, giving "20%"; a ratio of 0.1666 rounds to "17%". A target dearer than the
     * source gives a negative percent.
     */
    private String calcDiscountPercent(ProductItem from, ProductItem to) {
        // calc and format discount text
        final int unitPriceFrom = IapPeriodUtils.toMonthUnit(from.getOriginalPrice());
        final int unitPriceTo = IapPeriodUtils.toMonthUnit(to.getOriginalPrice());
        double pricePerUnitFrom = VipGoodsTexts.getPricePerUnit(unitPriceFrom, from);
        double pricePerUnitTo = VipGoodsTexts.getPricePerUnit(unitPriceTo, to);
        double saveRatio = 1 - pricePerUnitTo / pricePerUnitFrom;
        int newPercent = (int) Math.round(saveRatio * 100.0);
        return newPercent + "%";
    }

    // Builds the title and description for the configured offer variant; false means the dialog is not shown.
    private boolean fillPriceText() {
        // Variant number: 0 hides the dialog, 1 shows the current product's per-day price, and 2
        // and 3 offer the half-yearly plan to monthly or yearly subscribers. Internal builds are
        // forced to variant 2.
        int VipPayCancelDialog = FeatureConfig.getRetryLimit();
        if (VersionInfo.getInstance().isInternalBuild()) {
            VipPayCancelDialog = 2;
        }
        if (VipPayCancelDialog == 0) {
            return false;
        } else if (VipPayCancelDialog == 1) {
            // Variant 1 is skipped when the user already owns this SKU or its product details
            // cannot be found.
            if (!isNotPurchased(goodsId)) {
                return false;
            }
            ProductItem curProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
            if (curProduct == null) {
                return false;
            }
            String price = PriceFormatter.formatPrice(IapPeriodUtils.toDayUnit(curProduct.getOriginalPrice()), curProduct);
            // The title is the per-day price string plus an exclamation mark, colored over its
            // full length.
            String common15 = mContext.getString(R.string.xiaoying_str_vip_price_by_day, price) + "!";
            titleText = new SpannableString(common15);
            //1.set title color
            titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), 0, common15.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            String common16 = mContext.getString(R.string.xiaoying_str_day_price_des, price);
            // When the product has discount text, a second string carrying the discount value is
            // appended. The coloring below expects a line break between the two parts and a comma
            // after the discount phrase.
            if (curProduct.hasDiscountText()) {
                String des = common16 + mContext.getString(R.string.xiaoying_str_vip_free_and_cancel, curProduct.getDiscountValue() + "");
                descText = new SpannableString(des);
                try {
                    // Colors the per-day price string (without the exclamation mark). If it is
                    // absent from the description, findRange gives a start of -1, setSpan rejects
                    // the range, and the catch leaves the rest uncolored.
                    int[] index = findRange(des, mContext.getString(R.string.xiaoying_str_vip_price_by_day, price));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index[0], index[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Colors the text after the first line break up to the first comma. Without a
                    // line break the split has no second element, the index access throws, and the
                    // catch logs it.
                    String discountStr = des.split("\n")[1];
                    String tString = discountStr.split(",")[0];
                    int i1 = des.indexOf(tString);
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), i1, i1 + tString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    Log.e("VipPayCancelDialogNew", "数组分割异常");
                }
            } else {
                descText = new SpannableString(common16);
                try {
                    int[] index = findRange(common16, mContext.getString(R.string.xiaoying_str_vip_price_by_day, price));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index[0], index[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    Log.e("VipPayCancelDialogNew", "数组分割异常");
                }
            }
            return true;
        } else if (VipPayCancelDialog == 2) {
            // Monthly subscribers are offered the half-yearly plan with its monthly price and the
            // saving computed against their current plan.
            if (isMonthlyGoods(goodsId)) {
                ProductItem curProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                // From here on, goodsId names the half-yearly SKU, so the dialog's callbacks
                // report it.
                goodsId = "video_premium_halfyearly";
                ProductItem toProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                if (toProduct == null) {
                    return false;
                }
                String priceTo = PriceFormatter.formatPrice(IapPeriodUtils.toMonthUnit(toProduct.getOriginalPrice()), toProduct);
                String discount = calcDiscountPercent(curProduct, toProduct);
                String des = mContext.getString(R.string.xiaoying_str_vip_month_to_half_des, priceTo, discount);
                // Variant 2 sets only the description; titleText stays null.
                descText = new SpannableString(des);
                try {
                    int index1 = des.indexOf(priceTo);
                    // The span runs from the price through the first ASCII ')'; unlike variant 3,
                    // the full-width form is not checked here.
                    int index2 = des.indexOf(")");
                    int[] index3 = findRange(des, mContext.getString(R.string.xiaoying_str_vip_for_now));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index1, index2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index3[0], index3[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                return true;
            } else if (isYearlyGoods(goodsId)) {
                goodsId = "video_premium_halfyearly";
                ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                if (product == null) {
                    return false;
                }
                String priceTo = PriceFormatter.formatPrice(IapPeriodUtils.toMonthUnit(product.getOriginalPrice()), product);
                String common = mContext.getString(R.string.xiaoying_str_vip_year_to_half_des, priceTo);
                descText = new SpannableString(common);
                try {
                    // The colored price phrase runs from the formatted price up to, but not
                    // including, the first comma after it.
                    String priceStr = common.substring(common.indexOf(priceTo)).split(",")[0];
                    int[] index = findRange(common, priceStr);
                    int[] index2 = findRange(common, mContext.getString(R.string.xiaoying_str_vip_for_now));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index[0], index[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index2[0], index2[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                return true;
            } else {
                return false;
            }
        } else if (VipPayCancelDialog == 3) {
            // Variant 3 uses per-day prices and also builds a title.
            if (isMonthlyGoods(goodsId)) {
                ProductItem fromProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                goodsId = "video_premium_halfyearly";
                ProductItem toProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                if (toProduct == null) {
                    return false;
                }
                String priceTo = PriceFormatter.formatPrice(IapPeriodUtils.toDayUnit(toProduct.getOriginalPrice()), toProduct);
                String perDayTo = mContext.getString(R.string.xiaoying_str_vip_price_by_day, priceTo);
                titleText = new SpannableString(perDayTo);
                titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), 0,
                        perDayTo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                String discount = calcDiscountPercent(fromProduct, toProduct);
                String des = mContext.getString(R.string.xiaoying_str_vip_upper_des, perDayTo, discount);
                descText = new SpannableString(des);
                try {
                    int index1 = des.indexOf(priceTo);
                    // Prefers the full-width closing parenthesis when it occurs after index 0 and
                    // otherwise uses the ASCII one, so either localized form ends the highlighted
                    // price.
                    int index2 = des.indexOf("）") > 0 ? des.indexOf("）") : des.indexOf(")");
                    int[] index3 = findRange(des, mContext.getString(R.string.xiaoying_str_vip_for_now));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index1, index2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index3[0], index3[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                return true;
            } else if (isYearlyGoods(goodsId)) {
                goodsId = "video_premium_halfyearly";
                ProductItem product = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(goodsId);
                if (product == null) {
                    return false;
                }
                String priceTo = PriceFormatter.formatPrice(IapPeriodUtils.toDayUnit(product.getOriginalPrice()), product);
                String common = mContext.getString(R.string.xiaoying_str_vip_price_by_day, priceTo);
                titleText = new SpannableString(common);
                titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), 0,
                        common.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The description embeds the same per-day string as the title, and findRange
                // locates it for coloring.
                String des = mContext.getString(R.string.xiaoying_str_vip_lower_des, common);
                descText = new SpannableString(des);
                try {
                    int[] index = findRange(des, common);
                    int[] index2 = findRange(des, mContext.getString(R.string.xiaoying_str_vip_for_now));
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index[0], index[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    descText.setSpan(new ForegroundColorSpan(Color.parseColor("#C89455")), index2[0], index2[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns the first occurrence of target as a start-inclusive, end-exclusive pair; for
     * example, "ab" in "xxab" gives {2, 4}. A missing target gives {-1, target.length() - 1}.
     * Every caller passes this to setSpan inside a try block.
     */
    private int[] findRange(String content, String target) {
        int index = content.indexOf(target);
        return new int[]{index, index + target.length()};
    }

    /**
     * Both methods receive the goodsId field as it is at call time, which may already be the
     * half-yearly SKU rather than the one passed to the constructor.
     */
    public interface CancelListener {

        void onDismissed(String goodsId);

        void onBecomeVip(String goodsId);
    }

    @Override
    protected void setupListeners() {
        bindClickListener(becomeVipButton);
        bindClickListener(closeButton);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Returns false without creating the dialog when the variant or the product lookup rules the
     * offer out.
     */
    public boolean tryShow() {
        if (fillPriceText()) {
            createDialog().showAsync();
            return true;
        }
        return false;
    }

    @Override
    protected void onViewClicked(View v) {
        // The close button only dismisses. The become-VIP button notifies the listener first, and
        // dismissDialog runs in both cases.
        if (v.equals(becomeVipButton)) {
            if (listener != null) {
                listener.onBecomeVip(goodsId);
            }
        }
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_pay_cancel_dialog_new;
    }

    @Override
    protected void initView() {
        rootView = getRootView();
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        becomeVipButton = (TextView) rootView.findViewById(R.id.tv_btn_become_vip);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // Every true-returning branch of variants 1 to 3 sets descText, but only variants 1 and 3
        // set titleText.
        descView.setText(descText);
        if (titleText != null) {
            titleView.setText(titleText);
        }
    }


}
