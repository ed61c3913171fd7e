/*
 * Turns the response to a coin-spending request into a Boolean Single. On success it chains a
 * refresh of the gold balance; otherwise it emits false.
 */
package com.weldelix.eeyeful.iap.coin;

import com.taltalia.mobile.platform.iap.model.ConsumableResp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ConsumableRespMapper<T, R> implements Function {
  public static final ConsumableRespMapper instance = new ConsumableRespMapper();

  ConsumableRespMapper() {
  }

  public final SingleSource< ? extends Boolean> mapConsumableResult(final ConsumableResp it) {
    Intrinsics.checkNotNullParameter(it, "it");
    // The refresh result becomes the outcome, so a spend the server accepted still reports false
    // if the balance query fails.
    return it.success ? CoinBalanceManager.queryUserCoins(CoinBalanceManager.companion.getInstance(), null, 1, null) : Single.just(false);
  }

  @Override
  public Object apply(Object value) {
    return mapConsumableResult((ConsumableResp) value);
  }
}
