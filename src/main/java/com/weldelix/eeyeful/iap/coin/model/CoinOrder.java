/*
 * Pairs a sku id with the coin product being ordered, on top of LongPair's two long values, which
 * start at 0 through LongPair's no-argument constructor.
 */
package com.weldelix.eeyeful.iap.coin.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * The entity used to identify a coin order
 */
public final class CoinOrder extends LongPair {
    private final String skuId;
    private final CoinProduct product;

    public CoinOrder(String skuId, CoinProduct product) {
        Intrinsics.checkNotNullParameter(skuId, "skuId");
        this.skuId = skuId;
        this.product = product;
    }

    public final CoinProduct getProduct() {
        return product;
    }
}
