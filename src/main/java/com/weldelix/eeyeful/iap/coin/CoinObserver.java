/*
 * Declares no methods; it is an empty interface type.
 */
package com.weldelix.eeyeful.iap.coin;

public interface CoinObserver {
}
