/*
 * Shows the price of a monthly goods item as the current price and a per-unit price of a yearly
 * item as the new one. On view creation it wires the close and confirm buttons and fills the
 * prices from cached goods at once. It then requests goods and refreshes the prices when they
 * arrive, as long as the dialog is visible. updatePrices picks both goods ids, falling back to a
 * built plan list, and formats each price from the IAP goods repository. IapStatistics records the
 * showing and both button clicks, and the dialog's dismiss is forwarded to an optional
 * OnDismissListener.
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.PremiumSkuConstants;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsLoader;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsResultCallback;
import com.taltalia.myeditor.module.iap.business.home.card.VipGoodsTexts;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.interceptor.IapService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class VipUpgradeDialog extends DialogFragment {
    private HashMap _$_findViewCache;
    private View closeBtn;
    private View confirmBtn;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Goods ids chosen by updatePrices, where empty means none found yet. They keep their values
     * between calls, so a later list overwrites an id only when it holds a matching sku.
     */
    private String newGoodsId = "";
    private String nowGoodsId = "";
    private TextView priceNew;
    private TextView priceNow;

    private final void purchase() {
    }

    /**
     * Each match overwrites the field, so the last matching item in the list wins for both monthly
     * and yearly skus.
     */
    private final void updatePrices(List<GoodsItem> list) {
        for (GoodsItem goodsItem : list) {
            if (PremiumSkuConstants.monthlySkus.contains(goodsItem.goodsId)) {
                String goodsId = goodsItem.goodsId;
                this.nowGoodsId = goodsId;
            }
            if (PremiumSkuConstants.yearlySkus.contains(goodsItem.goodsId)) {
                String goodsId = goodsItem.goodsId;
                this.newGoodsId = goodsId;
            }
        }
        int length = this.nowGoodsId.length();
        boolean hasNewGoods = true;
        // Fall back to the default plan list for whichever id is still missing
        if (length == 0 || this.newGoodsId.length() == 0) {
            Iterator<GoodsItem> it = GoodsLoader.buildPlanList(4).iterator();
            while (it.hasNext()) {
                GoodsItem next = it.next();
                if (this.nowGoodsId.length() == 0) {
                    if (PremiumSkuConstants.monthlySkus.contains(next.goodsId)) {
                        String goodsId = next.goodsId;
                        this.nowGoodsId = goodsId;
                    }
                }
                if (this.newGoodsId.length() == 0) {
                    if (PremiumSkuConstants.yearlySkus.contains(next.goodsId)) {
                        String goodsId = next.goodsId;
                        this.newGoodsId = goodsId;
                    }
                }
            }
        }
        // The current price is the repository product's price placed into the now-price format
        // string; with no monthly id the text view stays unchanged.
        if (this.nowGoodsId.length() > 0) {
            IapService service = IapService.getService();
            ProductItem monthSku = (ProductItem) service.getGoodsRepository().findById(this.nowGoodsId);
            TextView textView = this.priceNow;
            String string = getString(R.string.xy_str_dialog_vip_update_price_now);
            Object[] formatArgs = {monthSku.getPrice()};
            String format = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
            textView.setText(format);
        }
        if (this.newGoodsId.length() <= 0) {
            hasNewGoods = false;
        }
        // The new price comes from VipGoodsTexts.formatPricePerUnit with argument 12 and the
        // yearly product, placed into the new-price format string.
        if (hasNewGoods) {
            IapService service = IapService.getService();
            String formatPricePerUnit = VipGoodsTexts.formatPricePerUnit(12, (ProductItem) service.getGoodsRepository().findById(this.newGoodsId));
            TextView textView = this.priceNew;
            String string = getString(R.string.xy_str_dialog_vip_update_price_new);
            Object[] formatArgs = {formatPricePerUnit};
            String format = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
            textView.setText(format);
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.setBackgroundDrawableResource(17170445);
        }
        Dialog touchDialog = getDialog();
        if (touchDialog != null) {
            touchDialog.setCanceledOnTouchOutside(false);
        }
        Dialog listenedDialog = getDialog();
        if (listenedDialog != null) {
            // Forwards to whatever listener is set when the dismiss happens, passing the current
            // dialog rather than the interface it received.
            listenedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DialogInterface.OnDismissListener listener = VipUpgradeDialog.this.getDismissListener();
                    if (listener != null) {
                        listener.onDismiss(VipUpgradeDialog.this.getDialog());
                    }
                }
            });
        }
        // Turning cancelling off means back presses and outside touches do not close the dialog.
        setCancelable(false);
        return layoutInflater.inflate(R.layout.app_dialog_vip_up, viewGroup);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Applies the VipUpgradeDialog style as the window's enter and exit
                    // animations.
                    attributes.windowAnimations = R.style.VipUpgradeDialog;
                }
            }
        }
        super.onViewCreated(view, bundle);
        View confirmView = view.findViewById(R.id.btn_click);
        this.confirmBtn = confirmView;
        View closeView = view.findViewById(R.id.back_text);
        this.closeBtn = closeView;
        View nowPriceView = view.findViewById(R.id.dialog_content_now_price);
        this.priceNow = (TextView) nowPriceView;
        View newPriceView = view.findViewById(R.id.dialog_content_new_price);
        this.priceNew = (TextView) newPriceView;
        View closeButton = this.closeBtn;
        // Closing records a later click and dismisses the dialog, which runs the forwarding
        // listener installed in onCreateView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                IapStatistics.recordUpgradeClick("later");
                VipUpgradeDialog.this.dismiss();
            }
        });
        View confirmButton = this.confirmBtn;
        // Records a purchase click and then calls purchase; this handler does not itself dismiss
        // the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                IapStatistics.recordUpgradeClick("purchase");
                purchase();
            }
        });
        // Cached goods give prices right away; a null or empty cache skips this and leaves the
        // texts as they are until the request below returns.
        List<GoodsItem> cachedGoods = GoodsLoader.loadCachedGoods();
        if (!(cachedGoods == null || cachedGoods.isEmpty())) {
            updatePrices(cachedGoods);
        }
        // The callback updates prices only while the fragment is visible, so a result that arrives
        // after dismissal does not write to the views.
        GoodsLoader.requestGoods(450, new GoodsResultCallback() {
            @Override
            public void onGoodsResult(List<GoodsItem> mutableList, boolean completed) {
                if (VipUpgradeDialog.this.isVisible()) {
                    updatePrices(mutableList);
                }
            }
        }, null, 4);
    }

    /**
     * Read when the dialog is dismissed, so it can be set or replaced at any time before then.
     */
    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        // The show event is recorded before the fragment transaction is committed by super.show.
        IapStatistics.recordUpgradeShow();
        super.show(fragmentManager, str);
    }
}
