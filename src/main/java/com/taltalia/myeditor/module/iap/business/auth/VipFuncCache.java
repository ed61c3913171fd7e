package com.taltalia.myeditor.module.iap.business.auth;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VipFuncCache {
    /**
     * Keyed by product type id and replaced wholesale on each successful fetch.
     */
    private static Map<String, VipFuncStatus> vipFuncMap = new HashMap<>(20);

    @Deprecated
    public static boolean isTypeOne(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // No entry counts as type one, so before any fetch every non-empty id answers true here.
        VipFuncStatus vipFuncInfo = vipFuncMap.get(account);
        if (null == vipFuncInfo) {
            return true;
        }

        return vipFuncInfo.type == 1;
    }

    @Deprecated
    public static boolean isTypeTwo(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        VipFuncStatus vipFuncInfo = vipFuncMap.get(account);
        return null != vipFuncInfo && vipFuncInfo.type == 2;
    }



    @Deprecated
    public static boolean isTypeThree(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        VipFuncStatus vipFuncInfo = vipFuncMap.get(account);
        return null != vipFuncInfo && vipFuncInfo.type == 3;
    }

    /** The editor's names of the same checks: a VIP function is type one (also with no record yet). */
    public static boolean isVipFunction(String account) {
        return isTypeOne(account);
    }

    /** A function free for a limited time is type three. */
    public static boolean isFreeForTimeLimit(String account) {
        return isTypeThree(account);
    }

    /** Theme list: VIP functions show the VIP (order) badge. */
    public static boolean showOrderBadge(String account) {
        return isTypeOne(account);
    }

    /** Theme list: functions free for a while show the time-limit badge. */
    public static boolean showDownloadBadge(String account) {
        return isTypeThree(account);
    }

    /**
     * The function may be used: the server lists it as free (type two) or the user holds it (the
     * assets service, which answers from real purchases only).
     */
    public static boolean isFunctionUnlocked(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        return isTypeTwo(account) || IapServiceHolder.getAssetsService().isUnlocked(account);
    }

    // 没有缓存记录时返回1
    public static int getFuncType(String account) {
        // An empty id gives -1, distinct from the default of 1.
        if (TextUtils.isEmpty(account)) {
            return -1;
        }

        VipFuncStatus vipFood = vipFuncMap.get(account);
        return vipFood != null ? vipFood.type : 1;
    }

    /**
     * The function type used for rewarded-ad badges (1 VIP, 2 free, 3 free for a while); -1 for
     * an empty id. Same source as getFuncType.
     */
    public static int getRewardType(String account) {
        return getFuncType(account);
    }

    /**
     * How many of the signed-in user's valid purchases unlock this function (its goods id in the
     * server's function list, or the product id itself); 0 when none or nobody is signed in.
     */
    public static int getCount(String productId) {
        if (TextUtils.isEmpty(productId) || !UserServiceProxy.isLogin()) {
            return 0;
        }
        VipFuncStatus status = vipFuncMap.get(productId);
        String goodsId = status != null && !TextUtils.isEmpty(status.goodsId) ? status.goodsId : productId;
        List<Purchase> list = IapService.getInstance().getPurchaseProvider().getPurchases();
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (Purchase purchase : list) {
            if (purchase != null && purchase.isValid() && TextUtils.equals(goodsId, purchase.getId())) {
                count++;
            }
        }
        return count;
    }

    static void updateCache(Map<String, VipFuncStatus> vipFuncStatusMap) {
        // Clears before copying, so ids the server no longer returns do not linger.
        if (!vipFuncMap.isEmpty()) {
            vipFuncMap.clear();
        }
        vipFuncMap.putAll(vipFuncStatusMap);
    }

    /**
     * Only logged-in users are checked. The result is true if any purchase of item type "xyVip" is
     * valid, and false for a null list.
     */
    public static boolean hasValidVip() {
        boolean isVip = false;
        if (UserServiceProxy.isLogin()) {
            List<Purchase> list = IapService.getInstance().getPurchaseProvider().getPurchases();
            if (list == null) {
                return false;
            }
            for (Purchase purchase : list) {
                if (TextUtils.equals(purchase.getItemTypeForGoogle(), "xyVip") && purchase.isValid()) {
                    return true;
                }
            }
        }
        return isVip;
    }
}
