package com.weldelix.eeyeful.iap.coin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CoinProduct {
    private final String skuId;
    private final String virtualCode;
    private final int coins;
    private final SkuDetail sku;

    public static final Companion Companion = new Companion(null);

    /**
     * @param skuId The product id
     * @param virtualCode The virtual code of the product
     * @param coins The number of coins in this product
     * @param sku The sku detail
     */
    public CoinProduct(String skuId, String virtualCode, int coins, SkuDetail sku) {
        Intrinsics.checkNotNullParameter(skuId, "skuId");
        Intrinsics.checkNotNullParameter(virtualCode, "virtualCode");
        Intrinsics.checkNotNullParameter(sku, "sku");
        this.skuId = skuId;
        this.virtualCode = virtualCode;
        this.coins = coins;
        this.sku = sku;
    }

    public final int getCoins() {
        return coins;
    }

    public final String getSkuId() {
        return skuId;
    }

    public final String getVirtualCode() {
        return virtualCode;
    }

    public final SkuDetail getSku() {
        return sku;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
