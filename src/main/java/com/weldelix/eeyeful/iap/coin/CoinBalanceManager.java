/*
 * Keeps the signed-in user's coin balances in one lazily created instance for the whole app.
 * registerSkus and registerCommodityCodes register products, and queryUserCoins then matches each
 * currency code that IapClient returns to one of those products. Balances for matched products
 * live in coinsByCode by sku id. A full refresh also files unmatched codes in coinList. getTotal
 * sums both collections into a pair of settled and pending amounts. Writes to coinsByCode and
 * coinList lock on the CoinPayment singleton, not on this object.
 */
package com.weldelix.eeyeful.iap.coin;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.CoinQueryResp;
import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.iap.coin.model.CoinOrder;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.iap.coin.model.LongPair;
import com.weldelix.eeyeful.iap.coin.model.SkuDetail;
import com.weldelix.eeyeful.login.LoginManager;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CoinBalanceManager {
  public static final Companion companion = new Companion();
  /** The same companion under the name some callers use. */
  public static final Companion Companion = companion;
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance share one
   * manager built by CoinBalanceManagerFactory.
   */
  private static final Lazy lazyInstance = LazyKt.lazy(CoinBalanceManagerFactory.instance);
  /**
   * Holds one CoinOrder per registered product, keyed by sku id. An entry is created the first
   * time a product matches, and this class never removes it.
   */
  private final HashMap<String, CoinOrder> coinsByCode = new HashMap<>();
  /**
   * Holds balances whose currency code matched no registered product; it is emptied only by a
   * clearing refresh.
   */
  private final ArrayList<CoinOrder> coinList = new ArrayList<>();
  /**
   * Maps sku ids to sku details; registerSkus fills it together with skusByCode.
   */
  private final HashMap<String, SkuDetail> productsByCode = new HashMap<>();
  private final ArrayList<SkuDetail> productList = new ArrayList<>();
  /**
   * Maps sku ids to products. findSkuByCode searches the values by virtual currency code, not by
   * key.
   */
  private final HashMap<String, CoinProduct> skusByCode = new HashMap<>();

  /**
   * A null code returns null and adds nothing. Any other code appends a CoinOrder with no product
   * to coinList, under the shared lock.
   */
  private final CoinOrder addCoin(String skuId) {
    if (skuId != null) {
      final CoinOrder coinOrder = new CoinOrder(skuId, null);
      synchronized (CoinPayment.companion.getInstance()) {
        coinList.add(coinOrder);
        Unit unit = Unit.INSTANCE;
      }
      return coinOrder;
    } else {
      return null;
    }
  }

  private final CoinProduct findSkuByCode(String currencyCode) {
    Object found = null;
    // Walks a copy of the values and returns the first product whose virtual code equals the
    // argument, or null if none does. If several products match, HashMap iteration order decides
    // which one is returned.
    final Iterator iterator = new ArrayList<>(skusByCode.values()).iterator();
    do {
      Object element;
      if (!iterator.hasNext()) {
        return (CoinProduct) found;
      } else {
        element = iterator.next();
        if (Intrinsics.areEqual(((CoinProduct) element).getVirtualCode(), currencyCode)) {
          found = element;
          break;
        }
      }
    } while (true);

    return (CoinProduct) found;
  }

  // Uses the default currency code when bit 0 of mask is set.
  public static Single queryUserCoins(CoinBalanceManager receiver, String currencyCode, int mask, Object template) {
    // Example: callers that pass (null, 1) query the gold currency, so the code reaching the
    // instance method is not null and the refresh does not clear coinList.
    if ((mask & 1) != 0) {
      currencyCode = "eeyeful_virtual_gold";
    }
    return receiver.queryUserCoins(currencyCode);
  }

  private final void updateCoins(CoinQueryResp coins, boolean clear) {
    List<CoinQueryResp.Data> data = coins.data;
    if (data != null) {
      // coinList is cleared before any entry is applied, so a full refresh drops all earlier
      // unmatched balances even when the response lists none.
      if (clear) {
        synchronized (CoinPayment.companion.getInstance()) {
          coinList.clear();
        }
      }

      for (CoinQueryResp.Data currentData : data) {
        CoinOrder it = getOrCreateCoin(findSkuByCode(currentData.currencyCode));
        // Without clearing, the first entry with no registered product ends the whole update, so
        // the entries after it keep their previous amounts.
        if (!clear && it == null) {
          return;
        }

        // In a clearing refresh, an unmatched code gets a new coin with no product in coinList; a
        // null code adds nothing and is skipped.
        if (it == null) {
          it = addCoin(currentData.currencyCode);
          if (it == null) {
            continue;
          }
        }

        CoinProduct productSku = it.getProduct();
        // Amounts are written only when the coin's product carries this entry's currency code. A
        // coin with no product, as made by addCoin, never passes this check for a non-null code.
        if (!Intrinsics.areEqual(productSku != null ? productSku.getVirtualCode() : null, currentData.currencyCode)) {
          continue;
        }

        List<CoinQueryResp.Data.PoolingAccountInfosBean> poolingAccountInfos = currentData.poolingAccountInfos;
        if (poolingAccountInfos != null) {
          // Pooling types 0 and -1 are kept as separate amounts; others are ignored.
          for (CoinQueryResp.Data.PoolingAccountInfosBean accountInfos : poolingAccountInfos) {
            // Amounts are replaced, not added up. Entries {0, 100} and {-1, 20} leave amount 100
            // and pending 20, and a later type-0 entry would replace the 100.
            switch (accountInfos.poolingType) {
              case -1:
                it.setPendingAmount(accountInfos.amount);
                break;
              case 0:
                it.setAmount(accountInfos.amount);
                break;
              default:
                break;
            }
          }

        }
      }
    }
  }

  /**
   * A static bridge, so the anonymous mapper inside queryUserCoins can call the private update.
   */
  public static final void updateCoins(CoinBalanceManager manager, CoinQueryResp coins, boolean clear) {
    manager.updateCoins(coins, clear);
  }

  /**
   * Returns the cached coin for the product's sku id, or creates and stores one that holds the
   * product; a null product gives null. Only the put is inside the lock, not the lookup.
   */
  private final CoinOrder getOrCreateCoin(CoinProduct sku) {
    if (sku != null) {
      CoinOrder coin = coinsByCode.get(sku.getSkuId());
      if (coin != null) {
        return coin;
      } else {
        final CoinOrder result = new CoinOrder(sku.getSkuId(), sku);
        CoinOrder coinOrder = result;
        synchronized (CoinPayment.companion.getInstance()) {
          coinsByCode.put(sku.getSkuId(), coinOrder);
          Unit unit = Unit.INSTANCE;
        }
        return result;
      }
    } else {
      return null;
    }
  }

  // A null currency code refreshes all balances and clears the unmatched coin list.
  public final Single<Boolean> queryUserCoins( final String currencyCode) {
    Single<Boolean> result;
    // With no user, or with a blank token, no request is sent and the Single emits false.
    UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
    if (userInfo != null) {
      CharSequence token = userInfo.token;
      if (!(token == null || StringsKt.isBlank(token))) {
        final String userZone = LoginManager.INSTANCE.resolveUserZone(userInfo);
        RequestParams requestParams = new RequestParams();
        requestParams.produceId = String.valueOf(VersionInfo.getVersionCode());
        requestParams.userId = userInfo.uid;
        requestParams.userToken = userInfo.token;
        // The response is handled on an io thread. A response that is not successful emits false
        // and leaves balances alone, and any error becomes false, so this Single never fails.
        result = IapClient.queryUserCoin(userZone, requestParams, userInfo.token, currencyCode)
            .observeOn(Schedulers.io())
            .map(new Function() {
              public Boolean mapResponse( CoinQueryResp resp) {
                Intrinsics.checkNotNullParameter(resp, "resp");
                if (!resp.success) {
                  return false;
                }
                // Only a null currency code clears coinList; the static queryUserCoins with mask 1
                // never passes null here.
                CoinBalanceManager.updateCoins(CoinBalanceManager.this, resp, currencyCode == null);
                return true;
              }

              @Override
              public Object apply(Object value) {
                return mapResponse((CoinQueryResp) value);
              }
            })
            .onErrorReturnItem(false);
        Intrinsics.checkNotNullExpressionValue(result, "IapApiProxy.queryUserCoi….onErrorReturnItem(false)");
        return result;
      }
    }

    result = Single.just(false);
    Intrinsics.checkNotNullExpressionValue(result, "Single.just(false)");
    return result;
  }

  public final LongPair getTotal() {
    // Both collections are copied into one list and summed without taking the lock. Example: coins
    // with amounts 100 and 50 and pending 0 and 20 give 150 as first and 20 as second.
    final ArrayList list = new ArrayList<CoinOrder>(coinsByCode.values());
    list.addAll(coinList);
    LongPair total = new LongPair(0L, 0L, 3, null);
    final Iterator iterator = list.iterator();

    while (iterator.hasNext()) {
      final Object it = iterator.next();
      total.setFirst(((total.getFirst()) + ((CoinOrder) it).getAmount()));
      total.setSecond((total.getSecond() + ((CoinOrder) it).getPendingAmount()));
    }

    return total;
  }

  /**
   * Each product is stored under its sku id in both maps, so a later product with the same id
   * replaces the earlier one.
   */
  public final void registerSkus( List<CoinProduct> skuList) {
    Intrinsics.checkNotNullParameter(skuList, "skuList");
    skuList = ((List) skuList);

    final Collection destination;
    destination = new ArrayList<Unit>(CollectionsKt.collectionSizeOrDefault(skuList, 10));

    Iterator iterator = skuList.iterator();
    while (iterator.hasNext()) {
      final Object item = iterator.next();
      final CoinProduct it = (CoinProduct) item;
      productsByCode.put(it.getSkuId(), it.getSku());
      skusByCode.put(it.getSkuId(), it);
      destination.add(Unit.INSTANCE);
    }

    final List<Unit> list = (List<Unit>) destination;
  }

  /**
   * A null list is ignored. Each code becomes a placeholder product with the code as its sku id,
   * the gold virtual code and zero coins. It replaces any product already registered under that
   * id.
   */
  public final void registerCommodityCodes( List<String> commodityCodeList) {
    if (commodityCodeList != null) {
      commodityCodeList = ((List) commodityCodeList);

      Collection destination;
      destination = new ArrayList<Unit>(CollectionsKt.collectionSizeOrDefault(commodityCodeList, 10));

      for (Object item : commodityCodeList) {
        String it = (String) item;
        skusByCode.put(it, new CoinProduct(it, "eeyeful_virtual_gold", 0, new SkuDetail(it)));
        ((Collection) destination).add(Unit.INSTANCE);
      }

      List<Unit> list = (List<Unit>) destination;
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Builds the manager on the first call, through the lazy holder.
     */
    public final CoinBalanceManager getInstance() {
      return (CoinBalanceManager) getInstanceHolder().getValue();
    }
  }

  public static Lazy getInstanceHolder() {
    return lazyInstance;
  }
}
