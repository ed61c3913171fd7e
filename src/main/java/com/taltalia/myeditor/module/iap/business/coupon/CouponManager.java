package com.taltalia.myeditor.module.iap.business.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The coupons the user holds, by the goods they apply to. The list is filled by
 * setCoupons when the coupon source answers; until then it is empty, so no coupon is offered and
 * prices are full.
 */
public final class CouponManager {

    /** Told when a coupon load finished. */
    public interface CouponCallback {
        void onResult(boolean isSuccess);
    }

    private static final Map<String, CouponInfo> coupons = new LinkedHashMap<>();
    private static boolean loaded;

    private CouponManager() {
    }

    public static void init(Context context) {
        // Nothing to prepare: coupons live in memory for the current run.
    }

    /** Replaces the held coupons; invalid (expired) ones are dropped. */
    public static synchronized void setCoupons(List<CouponInfo> list) {
        coupons.clear();
        if (list != null) {
            for (CouponInfo info : list) {
                if (info != null && !TextUtils.isEmpty(info.goodsId) && info.isValid()) {
                    coupons.put(info.goodsId, info);
                }
            }
        }
        loaded = true;
    }

    /** Reports whether coupons are known; the callback hears it at once. */
    public static void loadCoupons(CouponCallback callback) {
        boolean success;
        synchronized (CouponManager.class) {
            success = loaded;
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public static void load(CouponCallback callback) {
        loadCoupons(callback);
    }

    public static synchronized boolean isEmpty() {
        return coupons.isEmpty();
    }

    public static synchronized List<String> getTypeIds() {
        return Collections.unmodifiableList(new ArrayList<>(coupons.keySet()));
    }

    /** The valid coupon for the goods, or null. */
    public static synchronized CouponInfo getCoupon(String goodsId) {
        if (goodsId == null) {
            return null;
        }
        CouponInfo info = coupons.get(goodsId);
        if (info != null && !info.isValid()) {
            coupons.remove(goodsId);
            return null;
        }
        return info;
    }

    public static CouponInfo findCoupon(String goodsId) {
        return getCoupon(goodsId);
    }

    public static CouponInfo findByGoodsId(String goodsId) {
        return getCoupon(goodsId);
    }

    public static CouponInfo findByProductId(String productId) {
        return getCoupon(productId);
    }

    /**
     * A signing (auto-renew contract) failed for the goods: its coupon is used up and dropped so
     * it is not offered again on the failed order.
     */
    public static synchronized void onSignFailed(String reason, int type, String goodsId) {
        if (goodsId != null) {
            coupons.remove(goodsId);
        }
    }

    /**
     * The message to toast for a failed payment's code; 0 (no toast) for a user cancel (code 1)
     * and for success (0).
     */
    public static int getErrorStringRes(int code) {
        if (code == 0 || code == 1) {
            return 0;
        }
        return R.string.xy_eeyeful_payment_failed_title;
    }
}
