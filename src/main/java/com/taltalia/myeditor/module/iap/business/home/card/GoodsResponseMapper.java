/*
 * Rx map step that turns a raw VipGoodsConfigResp into GoodsItem rows. It calls
 * GoodsLoader.handleGoodsResponse with the callback, mode and type captured at construction, and
 * passes any exception from it into the Rx chain unchanged so the subscriber's onError receives
 * it.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import com.taltalia.mobile.platform.iap.model.VipGoodsConfigResp;

class GoodsResponseMapper implements io.reactivex.functions.Function {
    private final GoodsListCallback callback;
    private final int mode;
    private final int planType;

    public GoodsResponseMapper(GoodsListCallback callback, int mode, int planType) {
        this.callback = callback;
        this.mode = mode;
        this.planType = planType;
    }

    @Override
    public Object apply(Object o) {
        try {
            return GoodsLoader.handleGoodsResponse(callback, mode, planType, (VipGoodsConfigResp) o);
        } catch (Exception e) {
            // T is fixed to RuntimeException, so the compiler requires no throws clause. The
            // declared return type only lets this line be a throw statement, because rethrow never
            // returns.
            throw GoodsResponseMapper.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows the original exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
