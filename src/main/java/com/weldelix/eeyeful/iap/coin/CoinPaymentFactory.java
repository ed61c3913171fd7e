/*
 * Gives the lazy holder in CoinPayment its value: a new CoinPayment, built once on first access.
 */
package com.weldelix.eeyeful.iap.coin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CoinPaymentFactory extends Lambda implements  Function0 {
  public static final CoinPaymentFactory instance = new CoinPaymentFactory();

  CoinPaymentFactory() {
    super(0);
  }
   @Override
   public CoinPayment invoke() {
    return new CoinPayment();
  }
}
