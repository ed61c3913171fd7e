/*
 * Declares what the payment module needs from its host: opening the coin, recharge, subscription,
 * order and pay dialogs, starting a payment for an order id with a listener, asynchronous
 * readiness checks, the coin product list, event logging, and the host's language and localized
 * strings.
 */
package com.weldelix.eeyeful.iap;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.iap.coin.pay.PayListener;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public interface IapProvider {
  void showCoinDialog( FragmentActivity context);

  void showRechargeDialog( FragmentActivity context);

  void showSubscribeDialog( FragmentActivity context);

  void showOrderDialog( FragmentActivity context);

  void startPayment( Context context, String orderId, PayListener listener);

  void showPayDialog( FragmentActivity context);

  Single<Boolean> isVirtualGoldReady();

  Single<Boolean> isCoinRestored();

  List<CoinProduct> getSkuList();

  void logEvent( String actionId,  HashMap<String, String> param);

   String getLanguage();

   String getLocalizedString( String key);
}
