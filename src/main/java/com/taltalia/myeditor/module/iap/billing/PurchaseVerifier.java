/*
 * Turns one owned coin purchase into an SDK verification stream. The goods warehouse supplies
 * price data for the purchase's first SKU, and the purchase's JSON and signature form the signed
 * payload. CoinPayment.payAndConsume does the rest and calls ConsumeCallback when consumption is
 * due. A SKU without warehouse data yields a single failed PayResult instead.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.android.billingclient.api.Purchase;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;
import com.weldelix.eeyeful.iap.coin.CoinPayment;
import com.weldelix.eeyeful.iap.coin.model.SkuDetail;
import com.weldelix.eeyeful.iap.coin.pay.PayResult;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PurchaseVerifier<T, R> implements Function<Purchase, ObservableSource<? extends PayResult>> {
    /**
     * The whole batch from PurchaseProcessor.verifyPurchases, not just the purchase being mapped.
     */
    final List purchases;

    PurchaseVerifier(List purchases) {
        this.purchases = purchases;
    }

    @Override
    public final Observable<PayResult> apply(Purchase it) {
        IapService iapService = IapService.getInstance();
        ProductItem productItem = (ProductItem) iapService.getProviderGoods().getGoods(it.getSkus().isEmpty() ? null : it.getSkus().get(0));
        Observable result;
        if (productItem != null) {
            // Fills the same fields as CoinIapManager.getSkuList, except that no title is set.
            SkuDetail skuDetail = new SkuDetail(productItem.getId());
            skuDetail.setCurrencyCode(productItem.getCurrencyCode());
            skuDetail.setPriceMicros(productItem.getAmount());
            skuDetail.setMinQuantity(1);
            skuDetail.setPrice(productItem.getPrice());
            String originalJson = it.getOriginalJson();
            String signature = it.getSignature();
            SignedPurchase payload = new SignedPurchase(originalJson, signature);

            final class ConsumeCallback extends Lambda implements Function1 {
                ConsumeCallback() {
                    super(1);
                }

                public final void consume(SignedPurchase it) {
                    // Consumes every purchase in the batch, not only the one this callback was
                    // made for; the callback's argument is ignored.
                    GooglePaymentManager.getInstance().consumePurchases(PurchaseVerifier.this.purchases);
                }

                @Override
                public Object invoke(Object value) {
                    this.consume((SignedPurchase) value);
                    return Unit.INSTANCE;
                }
            }

            result = CoinPayment.companion.getInstance().payAndConsume(skuDetail, payload, new ConsumeCallback()).toObservable();
        } else {
            // False with code -1 and empty strings marks a SKU that has no warehouse entry;
            // PayResultObserver ignores it like any other result.
            result = Observable.just(new PayResult(false, -1, "", ""));
        }

        return (Observable) result;
    }
}
