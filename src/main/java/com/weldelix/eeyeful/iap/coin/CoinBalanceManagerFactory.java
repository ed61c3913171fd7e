/*
 * Gives the lazy holder in CoinBalanceManager its value: a new manager, built once on first
 * access.
 */
package com.weldelix.eeyeful.iap.coin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CoinBalanceManagerFactory extends Lambda implements  Function0 {
  public static final CoinBalanceManagerFactory instance = new CoinBalanceManagerFactory();

  CoinBalanceManagerFactory() {
    super(0);
  }
   @Override
   public CoinBalanceManager invoke() {
    return new CoinBalanceManager();
  }
}
