/*
 * Turns the order-consume response of payAndConsume into a Boolean Single, chaining a gold balance
 * refresh when the server reports success.
 */
package com.weldelix.eeyeful.iap.coin;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ConsumeResultMapper<T, R> implements Function {
  public static final ConsumeResultMapper instance = new ConsumeResultMapper();

  ConsumeResultMapper() {
  }

  public final SingleSource< ? extends Boolean> mapSuccess(final BaseResponse it) {
    Intrinsics.checkNotNullParameter(it, "it");
    // A failure emits false with no refresh. A success yields the refresh's own result, which is
    // false when no user is signed in.
    return it.success ? CoinBalanceManager.queryUserCoins(CoinBalanceManager.companion.getInstance(), null, 1, null) : Single.just(false);
  }

  @Override
  public Object apply(Object value) {
    return mapSuccess((BaseResponse) value);
  }
}
