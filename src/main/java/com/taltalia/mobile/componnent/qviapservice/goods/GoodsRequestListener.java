/*
 * Listener hooks for goods loading: named events with string parameters, and an outgoing goods
 * request with its source.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

import com.taltalia.mobile.platform.iap.model.VipGoodsReqV2;

import java.util.HashMap;

public interface GoodsRequestListener {
    void onEvent(String str, HashMap<String, String> hashMap);

    void onRequest(GoodsSource goodsSource, VipGoodsReqV2 vipGoodsReqV2);
}
