/*
 * Derives VIP state from LocalInventory purchases. getValidState gives 1 when any purchase is
 * valid, 0 when none is, and -1 when there are no purchases. The day and date helpers read the
 * current purchase and fall back to 0 or an empty string.
 */
package com.taltalia.myeditor.module.iap.business;

import android.content.Context;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.business.product.Purchase;

import java.util.List;

public class VipStatus {
    public static boolean isActiveState(int validState) {
        return 1 == validState;
    }

    public static boolean isInactiveState(int validState) {
        return validState == 0;
    }

    public static int getRemainingDays() {
        // Also 0 when the state is 0 or -1, when the manager has no context, or when there is no
        // current purchase; the context is only null-checked.
        if (!isActiveState(getValidState())) {
            return 0;
        }
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        Purchase purchase = LocalInventory.getInstance().getCurrentPurchase();
        if (purchase == null) {
            return 0;
        }
        return purchase.getRemainingDays();
    }

    public static String getValidDate() {
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return "";
        }
        Purchase purchase = LocalInventory.getInstance().getCurrentPurchase();
        if (purchase == null) {
            return "";
        }
        return purchase.getValidDate();
    }

    public static int getValidState() {
        List<Purchase> purchaseList = LocalInventory.getInstance().getPurchases();
        if (purchaseList == null || purchaseList.isEmpty()) {
            return -1;
        }

        boolean valid = false;
        // Stops at the first valid purchase: for example, invalid, valid, invalid yields 1.
        for (Purchase purchase : purchaseList) {
            valid = purchase.isValid();
            if (valid) {
                break;
            }
        }
        return valid ? 1 : 0;
    }
}
