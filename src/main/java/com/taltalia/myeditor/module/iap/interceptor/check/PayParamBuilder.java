/*
 * Builds payment requests from Goods, starts them through IapService and re-checks an order's
 * status with the server. startPay turns a Goods into a PayParam and wraps the caller's callback.
 * queryOrderStatus reads the order id stored in a result's extras and reports a fresh PayResult
 * built from the server's answer.
 */
package com.taltalia.myeditor.module.iap.interceptor.check;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.product.Goods;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayParam;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;
import com.taltalia.plugin.net.vivavideo.common.model.OrderStatusResult;

import java.io.Serializable;

public final class PayParamBuilder {
    /**
     * Maps goods channel codes to payment names; only 6, 5 and 2 have entries, so goods on any
     * other channel yield no PayParam.
     */
    private static SparseArray<String> payTypeNames = new SparseArray<String>(3);

    static {
        payTypeNames.put(6, "alipay");
        payTypeNames.put(5, "wx");
        payTypeNames.put(2, "huawei");
    }

    private static PayParam buildPayParam(Goods goods) {
        if (goods == null) {
            return null;
        }

        String name = payTypeNames.get(goods.channel);
        // SparseArray.get returns null for an unmapped code, which isEmpty treats as empty, so for
        // example channel 3 makes this method return null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // The mapped name is used as both payment type and channel, so channel 5 gives "wx" for
        // both; an empty description falls back to the title.
        PayParam param = new PayParam.Builder(name, goods.goodsId)
                .setUserId(UserServiceProxy.getUserId())
                .setChannel(name)
                .setCurrency(goods.currency)
                .setCountry(goods.countryCode)
                .setTitle(goods.title)
                .setRefresh(false)
                .setDescription(TextUtils.isEmpty(goods.description) ? goods.title : goods.description)
                .build();

        // Extra fields travel in the PayParam's extra Bundle; the tab params must be Serializable
        // or the cast throws ClassCastException.
        Bundle extra = param.getExtra();
        extra.putString("configId", goods.tag);
        extra.putSerializable("requestParam", (Serializable) IapManager2.getInstance().getTabParams(250));
        extra.putString("payment_is_new", "true");
        return param;
    }

    public static void queryOrderStatus(final PayResult payResult, final PayCallback callback) {
        final String orderId = payResult.getExtra().getString("payment_order_id");
        PayCommonHelper.queryOrderStatus2(UserServiceProxy.getUserId(), orderId).subscribe(new io.reactivex.observers.DisposableSingleObserver() {
            @Override
            public void onSuccess(Object o) {
                OrderStatusResult result = (OrderStatusResult) o;
                if (callback != null) {
                    // A server answer maps to code 0 with the order status as the message, and an
                    // error maps to code 1 with the exception message, both with an empty order
                    // info string.
                    callback.onPayResult(new PayResult(result.isSuccessful(), 0, payResult.getGoodsId(), result.orderStatus), "");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onPayResult(new PayResult(false, 1, payResult.getGoodsId(), e.getMessage()), "");
                }
            }
        });
    }

    public static void startPay(final Context context, final Goods goods, final PayCallback callback) {
        PayParam param = buildPayParam(goods);
        if (param == null) {
            callback.onPayResult(new PayResult(false, goods.goodsId, "PARAM IS NULL."), "");
            return;
        }
        IapService.getInstance().startPayment(context, param, new PayCallback() {
            @Override
            public void onPayResult(PayResult payResult, String orderInfo) {
                // When renewal is disabled the result is only reported to statistics and the
                // caller's callback is never called.
                if (!IapManager2.getInstance().isRenewEnabled()) {
                    IapStatistics.reportPayResult();
                    return;
                }
                if (callback != null) {
                    callback.onPayResult(payResult, orderInfo);
                }
            }
        });
    }
}
