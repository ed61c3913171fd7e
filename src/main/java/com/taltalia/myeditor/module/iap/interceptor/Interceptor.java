/*
 * Contract for one pre-payment check, where intercept returns true to stop the payment.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import android.content.Context;

/**
 * 支付拦截器
 */

public interface Interceptor {

    boolean intercept(Context context, String goodsId);

    String getId();
}
