/*
 * Turns a Boolean outcome into a PayResult; CoinPayment.purchaseConsumables uses the shared
 * instance as its last map step.
 */
package com.weldelix.eeyeful.iap.coin;

import com.weldelix.eeyeful.iap.coin.pay.PayResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class BooleanResultMapper<T, R> implements Function {
  public static final BooleanResultMapper instance = new BooleanResultMapper();

  BooleanResultMapper() {
  }

  public final PayResult toPayResult(final Boolean it) {
    Intrinsics.checkNotNullParameter(it, "it");
    // True gives a success result with code 0; false gives a failure result with code -1.
    return new PayResult(it ? true : false, it ? 0 : -1, null, "");
  }

  @Override
  public Object apply(Object value) {
    return toPayResult((Boolean) value);
  }
}
