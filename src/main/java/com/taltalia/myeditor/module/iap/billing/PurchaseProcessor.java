/*
 * Sorts owned purchases into coin and non-coin groups by their first SKU. When no coin payment is
 * in flight, the coin purchases go through PurchaseVerifier on the IO scheduler, and
 * PayResultObserver only swallows the results and prints errors. Non-coin purchases are returned
 * to the caller.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.android.billingclient.api.Purchase;
import com.weldelix.eeyeful.iap.coin.pay.PayResult;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PurchaseProcessor {
    public static final PurchaseProcessor INSTANCE = new PurchaseProcessor();

    private PurchaseProcessor() {
    }


    private final void processConsumables(List<? extends Purchase> consumables) {
        // Subscribing starts the work, and nothing is kept that could dispose it.
        verifyPurchases(consumables)
                .subscribe((Observer<Object>) new PayResultObserver());
    }

    /**
     * 拆分购买记录：金币商品在未进行购买时交由校验处理，返回其余购买记录
     */
    public final List<Purchase> splitOwned(List<? extends Purchase> purchaseList) {
        List pairs = new ArrayList();
        List subscription = new ArrayList();
        List premiumIds = CoinIapManager.INSTANCE.getPremiumGoodsIds();
        Iterable iterable = (Iterable) purchaseList;
        Collection collection = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            // A purchase with no SKUs gives null, which is not in the list, so it is returned as
            // non-coin. For example, [v1, subscription] returns [subscription].
            boolean isPremium = premiumIds.contains(purchase.getSkus().isEmpty() ? null : purchase.getSkus().get(0));

            collection.add(isPremium ? pairs.add(purchase) : subscription.add(purchase));
        }
        List list = (List) collection;
        boolean isPurchasing = CoinIapManager.INSTANCE.getPurchasing().get();
        // While CoinIapManager.pay has a payment open, coin purchases are neither verified nor
        // returned here.
        if (!isPurchasing) {
            PurchaseProcessor.INSTANCE.processConsumables(pairs);
        }
        return subscription;
    }

    public final Observable<PayResult> verifyPurchases(List<? extends Purchase> list) {
        // Each purchase is mapped on its own, but every PurchaseVerifier also receives the full
        // list.
        Observable<PayResult> observable = Observable.fromIterable((Iterable) list)
                .subscribeOn(Schedulers.io())
                .flatMap(new PurchaseVerifier(list));
        return observable;
    }

}
