/*
 * Pairs a function's product-type id with the pay type the server gave it.
 */
package com.taltalia.myeditor.module.iap.business.auth;

public class VipFuncStatus {
    public final int type;
    public final String goodsId;

    VipFuncStatus(String goodsId, int type) {
        this.type = type;
        this.goodsId = goodsId;
    }
}
