/*
 * Callback that receives a goods list together with its source and any error details.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;

import java.util.List;

public interface GoodsCallback {
    void onResult(GoodsSource goodsSource, List<? extends VipGoodsConfig> list, ErrorInfo errorInfo);
}
