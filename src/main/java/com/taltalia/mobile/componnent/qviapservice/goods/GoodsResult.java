/*
 * Immutable holder that pairs a goods list with the source it came from.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsResult {
    private final List<VipGoodsConfig> dataList;
    private final GoodsSource resultType;

    public GoodsResult(GoodsSource goodsSource, List<? extends VipGoodsConfig> list) {
        // The source is required and rejected if null; the list is not checked and may be null.
        Intrinsics.checkNotNullParameter(goodsSource, "resultType");
        this.resultType = goodsSource;
        // Stored by reference under an unchecked cast; no copy is made.
        this.dataList = (List<VipGoodsConfig>) list;
    }

    public final List<VipGoodsConfig> getDataList() {
        return this.dataList;
    }

    public final GoodsSource getResultType() {
        return this.resultType;
    }
}
