/*
 * Sends Google Play purchases to the VIP perform endpoint and returns the original ids of the
 * orders it accepted. Each purchase is copied field by field into a GooglePlayOrder, and all of
 * them go in one OrderVipPerform request that also carries the app's country code. The response is
 * mapped to the ids whose order status is 1. If the first listed entry is non-null, the response
 * is also passed to IapManager2. The work runs on the io scheduler, and results arrive on the
 * Android main thread.
 */
package com.taltalia.myeditor.module.iap.order;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.OrderVipPerform;
import com.taltalia.mobile.platform.iap.model.VipPerformResp;
import com.taltalia.myeditor.apicore.AppConfig;
import com.taltalia.myeditor.module.iap.IapManager2;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class VipOrderReporter {

    private static OrderVipPerform.GooglePlayOrder toGooglePlayOrder(GooglePlayPurchase purchase) {
        OrderVipPerform.GooglePlayOrder order = new OrderVipPerform.GooglePlayOrder();
        order.signature = purchase.signature;
        order.originalJson = purchase.signedData;
        order.revenue = purchase.priceAmount;
        order.currency = purchase.currencyCode;
        order.appsflyerId = purchase.appsFlyerId;
        order.advertisingId = purchase.advertisingId;
        order.firebaseId = purchase.firebaseId;
        return order;
    }

    public static Single<List<String>> reportOrders(List<GooglePlayPurchase> purchases) {
        OrderVipPerform orderVipPerform = new OrderVipPerform();
        orderVipPerform.payType = 12;
        orderVipPerform.countryCode = AppConfig.getInstance().countryCode;
        // With null or empty input the order array is left unset, but the request is still sent.
        if (purchases != null && purchases.size() > 0) {
            OrderVipPerform.GooglePlayOrder[] googlePlayOrderBos = new OrderVipPerform.GooglePlayOrder[purchases.size()];
            for (int i = 0; i < purchases.size(); i++) {
                googlePlayOrderBos[i] = toGooglePlayOrder(purchases.get(i));
            }
            orderVipPerform.googlePlayOrderBos = googlePlayOrderBos;
        }

        return IapClient.performVip2(orderVipPerform).map(new Function<VipPerformResp, List<String>>() {
            @Override
            public List<String> apply(VipPerformResp resp) throws Exception {
                List<String> ids = new ArrayList<>();
                if (resp.data != null && resp.data.list != null) {
                    for (VipPerformResp.VipInfo info : resp.data.list) {
                        // Null entries and entries with any status other than 1 are left out of
                        // the returned ids.
                        if (info != null && info.orderStatus == 1) {
                            ids.add(info.originalOrderId);
                        }
                    }
                }

                // Get first VipInfo
                VipPerformResp.VipPerformInfo rst = resp.data;
                // handlePerformResult depends only on the first list entry. A null first entry
                // skips it, even if later entries were accepted.
                VipPerformResp.VipInfo vip = null;
                if (rst != null) {
                    List<VipPerformResp.VipInfo> vips = rst.list;
                    if (vips != null && vips.size() > 0) {
                        vip = vips.get(0);
                        if (vip != null) {
                            IapManager2.getInstance().handlePerformResult(resp);
                        }
                    }
                }

                // The list is empty when the response has no data, no list, or no accepted orders.
                return ids;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
