/*
 * Receives the billing result for one coin SKU started by CoinIapManager.pay and translates it for
 * the SDK listener. On failure it clears the purchasing flag and cancels. On success it finds the
 * signed purchase for skuId in the returned JSON and passes it on, wrapped in the SDK's success
 * result, together with ConsumeAfterPayCallback, which later consumes the purchase and clears the
 * flag.
 */
package com.taltalia.myeditor.module.iap.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.weldelix.eeyeful.iap.coin.pay.PayListener;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentResultHandler implements PayCallback {
    final PayListener listener;
    final String skuId;

    PaymentResultHandler(PayListener listener, String skuId) {
        this.listener = listener;
        this.skuId = skuId;
    }

    @Override
    public final void onPayResult(PayResult payResult, String purchasesJson) {
        if (!payResult.isSuccess()) {
            CoinIapManager.INSTANCE.getPurchasing().set(false);
            this.listener.onCancel();
        } else {
            SignedPurchase payload;
            try {
                payload = new SignedPurchase("", "");
                // Empty or null JSON keeps the empty payload, so the SDK still gets a success
                // result but no purchase data.
                if (!TextUtils.isEmpty((CharSequence) purchasesJson)) {
                    JSONArray jsonArr = new JSONArray(purchasesJson);
                    int i = 0;

                    // Each element should carry originalJson and signature, and the first element
                    // whose first SKU equals skuId wins. For example, with entries for v1 and then
                    // v3 and skuId v3, the second entry is used.
                    for (int length = jsonArr.length(); i < length; ++i) {
                        JSONObject it = jsonArr.getJSONObject(i);
                        String originalJson = it != null ? it.optString("originalJson") : null;
                        JSONObject signatureObject = jsonArr.getJSONObject(i);
                        String signature;
                        if (signatureObject != null) {
                            signature = signatureObject.optString("signature");
                        } else {
                            signature = null;
                        }

                        Purchase purchase = new Purchase(originalJson != null ? originalJson : "", signature != null ? signature : "");
                        if (TextUtils.equals((CharSequence) (purchase.getSkus().isEmpty() ? null : purchase.getSkus().get(0)), (CharSequence) this.skuId)) {
                            payload = new SignedPurchase(originalJson != null ? originalJson : "", signature != null ? signature : "");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or Purchase parse error falls back to the empty payload instead of
                // failing the payment.
                payload = new SignedPurchase("", "");
            }
            this.listener.onPayResult(new com.weldelix.eeyeful.iap.coin.pay.PayResult(true, payResult.getCode(), payResult.getSecretKey(), payResult.getMessage()), payload, ConsumeAfterPayCallback.INSTANCE);
        }

    }
}
