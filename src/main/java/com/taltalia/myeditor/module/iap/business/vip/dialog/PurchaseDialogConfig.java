/*
 * Configures the VIP popup that offers to buy one goods id, either as a free trial or as a plain
 * purchase. The constructor looks the product up in LocalInventory once and sets freeTrial, which
 * then picks the title, both button labels and the description. The styling methods size and color
 * the views passed in, using the context held by IapManager2. A primary click records the pay
 * source, starts payment through IapManager3 and records a click event, while canPurchase checks
 * the subscription SKUs already bought.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import java.util.List;

class PurchaseDialogConfig implements VipDialogConfig {

    private String goodsId;
    /**
     * Fixed at construction; later inventory changes do not alter the texts this config returns.
     */
    private boolean freeTrial;

    PurchaseDialogConfig(String goodsId) {
        this.goodsId = goodsId;
        this.freeTrial = hasFreeTrial(goodsId);
    }

    /**
     * A product missing from the local inventory counts as having no free trial; otherwise the
     * presence of discount text decides.
     */
    private boolean hasFreeTrial(String goodsId) {
        ProductItem productItem = LocalInventory.getInstance().getProduct(goodsId);
        return productItem != null ? productItem.hasDiscountText() : false;
    }

    @Override
    public String getTitle() {
        return IapManager2.getInstance().getContext().getString(
                freeTrial ? R.string.xiaoying_str_vip_popup_free_trial_title :
                        R.string.xiaoying_str_iap_vip_pay_dialog_title);
    }

    @Override
    public void styleTitle(TextView titleView) {
        titleView.setTextSize(16);
        titleView.setTextColor(IapManager2.getInstance().getContext().getResources().getColor(
                R.color.color_333333));
    }

    @Override
    public void styleDescription(TextView descpView) {
        descpView.setTextSize(12);
        descpView.setTextColor(IapManager2.getInstance().getContext().getResources().getColor(
                R.color.color_666666));
    }

    @Override
    public boolean styleFirstButton(TextView primaryView) {
        primaryView.setVisibility(View.VISIBLE);
        primaryView.setText(freeTrial ? R.string.xiaoying_str_vip_subscribe :
                R.string.xiaoying_str_continue_to_buy);
        primaryView.setGravity(Gravity.CENTER);
        primaryView.setTextSize(16);
        primaryView.setTextColor(Color.WHITE);
        primaryView.setPadding(0, 0, 0, 0);
        primaryView.setBackgroundResource(R.drawable.iap_ad_selector_btn_bg);
        // The cast requires the view's params to be LinearLayout params; when the view has no
        // params yet, only text, colors and background change and the size is left alone.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) primaryView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DimenUtils.dpToPx(48);
            layoutParams.leftMargin = DimenUtils.dpToPx(25);
            layoutParams.rightMargin = DimenUtils.dpToPx(25);
            primaryView.setLayoutParams(layoutParams);
        }
        return true;
    }

    @Override
    public boolean styleSecondButton(TextView secondaryView) {
        secondaryView.setVisibility(View.VISIBLE);
        secondaryView.setText(freeTrial ? R.string.xiaoying_str_com_cancel :
                R.string.xiaoying_str_iap_vip_pay_dialog_quit);
        Context context = IapManager2.getInstance().getContext();
        secondaryView.setGravity(Gravity.CENTER);
        secondaryView.setTextSize(14);
        secondaryView.setTextColor(context.getResources().getColor(
                R.color.color_999999));
        secondaryView.setPadding(0, 0, 0, 0);
        secondaryView.setBackgroundResource(
                R.color.transparent);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) secondaryView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = DimenUtils.dpToPx(12);
            layoutParams.leftMargin = DimenUtils.dpToPx(25);
            layoutParams.rightMargin = DimenUtils.dpToPx(25);
            secondaryView.setLayoutParams(layoutParams);
        }
        return true;
    }

    @Override
    public String getDescription() {
        Context context = IapManager2.getInstance().getContext();
        String description = "";
        // In trial mode a plural resource chosen by the trial length is used; in purchase mode a
        // fixed string is returned.
        if (freeTrial) {
            int trialDay = 0;
            ProductItem productItem = LocalInventory.getInstance().getProduct(goodsId);
            // A product that has left the inventory since construction leaves trialDay at 0, which
            // still selects a plural form and is formatted as "0".
            if (productItem != null) {
                trialDay = productItem.getDiscountValue();
            }
            // For a product whose discount value is 7, the quantity 7 selects the plural form and
            // "7" is passed as the format argument.
            description = context.getResources().getQuantityString(R.plurals.xiaoying_str_vip_popup_free_trial_desc_pluals,
                    trialDay, String.valueOf(trialDay));
        } else {
            description = context.getResources().getString(
                    R.string.xiaoying_str_iap_vip_pay_dialog_description);
        }
        return description;
    }

    @Override
    public void onPrimaryClick(Activity activity) {
        // The pay source is recorded before pay starts and the click event after pay returns; this
        // config takes no action on the payment result.
        IapStatistics.recordPaySource("cancel_dialog");
        IapManager3.getInstance().pay(activity, goodsId, null, new PayCallback() {
            @Override
            public void onPayResult(PayResult result, String desp) {

            }
        });
        IapStatistics.recordEvent("Free_Trial_Cancel_Dialog_Click", "continue");
    }

    @Override
    public void onSecondaryClick(Activity activity) {
        //ignore
    }

    @Override
    public boolean canPurchase() {
        // Returns true when the purchased-SKU list is null or empty. Otherwise canIt starts true,
        // empty SKUs are skipped, and each other SKU's group id is compared with the platinum
        // monthly and yearly ids; a match stops the loop with canIt false, and a non-match also
        // leaves canIt false. So the result is true only if every listed SKU is empty.
        List<String> purchasedSkus = SubGoodsGroupManager.getPurchasedSkus();
        if (purchasedSkus != null && !purchasedSkus.isEmpty()) {
            boolean canIt = true;
            for (String sku : purchasedSkus) {
                if (TextUtils.isEmpty(sku)) {
                    continue;
                }
                String groupId = SubGoodsGroupManager.findGroupIdBySku(sku);
                canIt = IapProductType.PLATINUM_MONTHLY.getId().equals(groupId) || IapProductType.PLATINUM_YEARLY.getId().equals(groupId);
                if (canIt) {
                    canIt = false;
                    break;
                }
            }
            return canIt;
        }
        return true;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public List<String> getDetailItems() {
        return null;
    }

    @Override
    public void onDialogShown() {
        //ignore
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.iap_vip_bg_pay_dialog_head;
    }

    @Override
    public float getHeightRatio() {
        return 2F;
    }
}
