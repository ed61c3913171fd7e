/*
 * Mutable cache entry that holds a goods list and the time, in milliseconds, at which it was
 * saved. Both the constructor and setData reject null, so the list can never be set to null.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfig;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class IapGoodsConfigCache {
    private List<? extends VipGoodsConfig> data;
    private long saveTimeMillis;

    public IapGoodsConfigCache(long saveTimeMillis, List<? extends VipGoodsConfig> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.saveTimeMillis = saveTimeMillis;
        this.data = list;
    }

    /**
     * Returns the stored list itself under an unchecked cast, so changes made through the returned
     * list alter the cached entry.
     */
    public final List<VipGoodsConfig> getData() {
        return (List<VipGoodsConfig>) this.data;
    }

    public final long getSaveTimeMillis() {
        return this.saveTimeMillis;
    }

    public final void setData(List<? extends VipGoodsConfig> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.data = list;
    }

    public final void setSaveTimeMillis(long saveTimeMillis) {
        this.saveTimeMillis = saveTimeMillis;
    }
}
