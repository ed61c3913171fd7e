/*
 * The last step of payAndConsume: it runs the caller's consume callback and turns the Boolean
 * outcome into a PayResult.
 */
package com.weldelix.eeyeful.iap.coin;

import com.weldelix.eeyeful.iap.coin.pay.PayResult;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class PurchaseResultMapper<T, R> implements Function {
  final Function1 comsumeFun;
  final SignedPurchase purchaseInfo;

  PurchaseResultMapper(Function1  comsumeFun, SignedPurchase purchaseInfo) {
    this.comsumeFun = comsumeFun;
    this.purchaseInfo = purchaseInfo;
  }

  public final PayResult toPayResult( Boolean it) {
    Intrinsics.checkNotNullParameter(it, "it");
    PayResult result;
    // True passes the signed purchase to the callback and gives code 0; false passes null and
    // gives code -1. The callback runs on the io thread that emits the outcome, before the
    // PayResult is delivered.
    if (it) {
      comsumeFun.invoke(purchaseInfo);
      result = new PayResult(true, 0, null, "");
    } else {
      comsumeFun.invoke(null);
      result = new PayResult(false, -1, null, "");
    }
    return result;
  }

  @Override
  public Object apply(Object value) {
    return toPayResult((Boolean) value);
  }
}
