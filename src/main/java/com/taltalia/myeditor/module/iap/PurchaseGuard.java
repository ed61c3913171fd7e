/*
 * Decides whether the item behind a key still needs buying, and tears down a dialog and an ad
 * position kept in static state. The check asks IapManager3 first, then IapManager2's purchase
 * record and the assets service.
 */
package com.taltalia.myeditor.module.iap;

import android.app.Dialog;

import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.ad.AdServiceProxy;

public final class PurchaseGuard {

    private static boolean purchaseEnabled = true;
    private static Listener listener;
    private static Dialog dialog;
    private static int adPosition;

    public static void setListener(Listener listener) {
        PurchaseGuard.listener = listener;
    }

    public static boolean isNeedToPurchase(String key) {
        return checkPurchaseRequired(key);
    }

    /**
     * Dismiss errors are logged rather than thrown, and the ad position is released even when no
     * dialog was showing.
     */
    public static void release(){
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                IapManager2.getInstance().logException(e);
            }
        }
        dialog = null;
        AdServiceProxy.execute("releasePosition", adPosition);
    }

    private static boolean checkPurchaseRequired(String key) {
        if (!IapManager3.getInstance().isNeedToPurchase(key)) return false;

        // A purchased SKU still counts as needing purchase until the ANIM_TITLE product is
        // unlocked; an unpurchased one defers to the template check.
        return IapManager2.getInstance().isSkuPurchased(key)
                ? !IapServiceHolder.getAssetsService().isUnlockedByKey(IapProductType.ANIM_TITLE.getId())
                : IapManager3.getInstance().isTemplateNeedPurchase(key);
    }



    public interface Listener {}
}
