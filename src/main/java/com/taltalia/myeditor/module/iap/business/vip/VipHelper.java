package com.taltalia.myeditor.module.iap.business.vip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.business.VipActivityLauncher;
import com.taltalia.myeditor.module.iap.business.product.VipProduct;

/**
 * Follows the user's VIP state across refreshes. When a refresh finds that a user who was VIP is
 * no longer VIP (the subscription lapsed), the next tryShowDialog opens the premium page once so
 * the user can renew.
 */
public final class VipHelper {

    private static final String PREFS = "iap_vip_helper";
    private static final String KEY_WAS_VIP = "was_vip";

    /** Purchases loaded (1) / not yet (0), and whether the helper may show its page (1) or not. */
    private static int loadState;
    private static int showState = 1;
    private static boolean lapsed;

    private VipHelper() {
    }

    public static void setVipState(int loaded, int show) {
        loadState = loaded;
        showState = show;
    }

    public static void updateState(int loaded, int show) {
        setVipState(loaded, show);
    }

    /** Re-reads the VIP state; then runs the callback, if any. */
    public static void refreshVip(Context context, Runnable callback) {
        boolean vip = LocalInventory.getInstance().isVip();
        if (context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            boolean wasVip = sp.getBoolean(KEY_WAS_VIP, false);
            if (wasVip && !vip && loadState == 1) {
                lapsed = true;
            }
            sp.edit().putBoolean(KEY_WAS_VIP, vip).apply();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.taltalia.myeditor.module.iap.event.vip.VipInfoChangedEvent(vip));
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Opens the premium page when the user's VIP lapsed since the last refresh; true when it did.
     */
    public static boolean tryShowDialog(Context context, String from) {
        if (context == null || !lapsed || showState != 1) {
            return false;
        }
        lapsed = false;
        VipActivityLauncher.startVipPage(context, false, 0, null);
        return true;
    }

    /** The user owns a gold membership (the older, lower tier). */
    public static boolean hasGoldPurchase(Activity activity) {
        LocalInventory inventory = LocalInventory.getInstance();
        return inventory.isAnyPurchased(VipProduct.GOLD_MONTHLY.getId(), VipProduct.GOLD_YEARLY.getId(),
                "video_premium_gold_month", "video_premium_gold_year");
    }
}
