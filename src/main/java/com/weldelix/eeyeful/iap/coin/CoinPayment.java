/*
 * Sends coin purchases and coin spending to IapClient, then refreshes the balances. payAndConsume
 * reports a signed store purchase and, if that succeeds, queries the gold balance again before
 * passing the purchase to the caller's consume callback. purchaseConsumables spends coins on
 * commodity codes and also queries the balance again. Both build their request from the SDK
 * config, the build version code and the logged-in user, run on io threads, and end in a
 * PayResult. The lazily created instance is also the lock that CoinBalanceManager uses for its
 * coin collections.
 */
package com.weldelix.eeyeful.iap.coin;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.ConsumableReq;
import com.taltalia.mobile.platform.iap.model.PaymentOrderReq;
import com.taltalia.mobile.platform.iap.model.PaymentReq;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.iap.coin.model.LongPair;
import com.weldelix.eeyeful.iap.coin.model.SkuDetail;
import com.weldelix.eeyeful.iap.coin.pay.PayResult;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;
import com.weldelix.eeyeful.login.LoginManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CoinPayment {
  public static final Companion companion = new Companion();
  private static final Lazy lazyInstance = LazyKt.lazy(CoinPaymentFactory.instance);

  public static final class Companion {
    private Companion() {
    }

    public final CoinPayment getInstance() {
      return (CoinPayment) getLazyInstance().getValue();
    }
  }

  /**
   * The Single succeeds only if both the order call and the balance refresh succeed. The callback
   * gets the purchase on success and null on failure, so the caller decides whether to consume the
   * store purchase.
   */
  public final Single<PayResult> payAndConsume(final SkuDetail sku,
                                               final SignedPurchase purchaseInfo,
                                               final Function1<? super SignedPurchase, Unit> comsumeFun) {
    Intrinsics.checkNotNullParameter(sku, "sku");
    Intrinsics.checkNotNullParameter(purchaseInfo, "purchaseInfo");
    Intrinsics.checkNotNullParameter(comsumeFun, "comsumeFun");
    PaymentReq paymentReq = new PaymentReq();
    paymentReq.payType = 12;
    paymentReq.countryCode = EeyeFulSdk.instance.getConfig().getCountryCode();
    paymentReq.vcgProductId = String.valueOf(VersionInfo.getVersionCode());
    UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
    paymentReq.vcgUserId = String.valueOf(userInfo != null ? userInfo.uid : null);
    UserInfo userInfo1 = LoginManager.INSTANCE.getUserInfo();
    // User fields are read from LoginManager when the call is made; with no user signed in, the
    // token is null.
    paymentReq.vcgToken = userInfo1 != null ? userInfo1.token : null;
    PaymentOrderReq paymentOrderReq = new PaymentOrderReq();
    paymentOrderReq.signature = purchaseInfo.getSignature();
    paymentOrderReq.originalJson = purchaseInfo.getOriginalJson();
    // Revenue is the price in micros as decimal text, for example "1990000" for a price of 1.99.
    paymentOrderReq.revenue = String.valueOf(sku.getPriceMicros());
    paymentOrderReq.currency = sku.getCurrencyCode();
    Unit unit = Unit.INSTANCE;
    paymentReq.order = paymentOrderReq;
    // retry(3) subscribes again up to three more times on an error, and each retry resends the
    // order request. The balance refresh never fails, so errors come from the order call. If all
    // attempts fail, the Single fails and the callback is not called.
    Single<PayResult> result = IapClient.orderConsume(LoginManager.INSTANCE.resolveUserZone(LoginManager.INSTANCE.getUserInfo()), (com.taltalia.mobile.platform.httpcore.RequestParams) null, paymentReq)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(ConsumeResultMapper.instance)
        .retry(3L)
        .map(new PurchaseResultMapper(comsumeFun, purchaseInfo));
    Intrinsics.checkNotNullExpressionValue(result, "IapApiProxy.orderConsume…\"\")\n          }\n        }");
    return result;
  }

  public final LongPair getCoinTotal() {
    return CoinBalanceManager.companion.getInstance().getTotal();
  }

  /**
   * There is no retry here. A failed response or a failed refresh gives a PayResult with code -1,
   * while a network error makes the Single fail.
   */
  public final Single<PayResult> purchaseConsumables(final List<String> commodityCodeList) {
    Intrinsics.checkNotNullParameter(commodityCodeList, "commodityCodeList");
    ConsumableReq consumableReq = new ConsumableReq();
    consumableReq.payType = 16;
    consumableReq.countryCode = EeyeFulSdk.instance.getConfig().getCountryCode();
    consumableReq.commodityCodeList = commodityCodeList;
    consumableReq.vcgProductId = VersionInfo.getVersionCode();
    UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
    consumableReq.vcgUserId = String.valueOf(userInfo != null ? userInfo.uid : null);
    UserInfo userInfo1 = LoginManager.INSTANCE.getUserInfo();
    consumableReq.vcgToken = userInfo1 != null ? userInfo1.token : null;
    String lang = EeyeFulSdk.instance.getConfig().getLanguage();
    // If no language is configured, the device locale is used, for example "en_US".
    consumableReq.lang = lang == null ? Locale.getDefault().toString() : lang;
    Single<PayResult> result = IapClient.consumablePerform(LoginManager.INSTANCE.resolveUserZone(LoginManager.INSTANCE.getUserInfo()), (com.taltalia.mobile.platform.httpcore.RequestParams) null, consumableReq)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(ConsumableRespMapper.instance)
        .map(BooleanResultMapper.instance);
    Intrinsics.checkNotNullExpressionValue(result, "IapApiProxy.consumablePe…e -1, null, \"\")\n        }");
    return result;
  }

  public static Lazy getLazyInstance() {
    return lazyInstance;
  }
}
