/*
 * Immutable outcome of a purchase event, made of a success flag and a goods id. toString renders
 * it as, for example, EventPurchaseResult{success=true, goodsId='abc'}.
 */
package com.taltalia.myeditor.module.iap.result;

public class EventPurchaseResult {
    private final boolean success;
    private final String goodsId;

    public EventPurchaseResult(final boolean success, final String goodsId) {
        this.success = success;
        this.goodsId = goodsId;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "EventPurchaseResult{" +
                "success=" + success +
                ", goodsId='" + goodsId + '\'' +
                '}';
    }
}
