// Stand-in for the Play Store's in-app billing service (package com.android.vending), which no
// registry serves: the binder the Play Billing Library binds to. It speaks the library's
// transactions (IInAppBillingService). Products are the ones the app itself knows, its built-in
// subscription table (VipGoodsConfigBuilder.loadGoods: id, price, period, the yearly trial); an
// id it does not know is not offered, as the store leaves out an unknown product. Nothing can be
// bought: a purchase is answered BILLING_UNAVAILABLE, and no purchase is ever owned.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.goods.VipGoodsConfigBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingService extends Binder {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_BUY_INTENT_EXTRA_PARAMS = 8;
    private static final int GET_PURCHASE_HISTORY = 9;
    private static final int GET_PURCHASES_EXTRA_PARAMS = 11;
    private static final int GET_SKU_DETAILS_EXTRA_PARAMS = 901;

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IS_BILLING_SUPPORTED && code != GET_BUY_INTENT_EXTRA_PARAMS && code != GET_PURCHASE_HISTORY
                && code != GET_PURCHASES_EXTRA_PARAMS && code != GET_SKU_DETAILS_EXTRA_PARAMS) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // API version
        data.readString(); // the calling package
        Bundle answer = new Bundle();
        switch (code) {
            case IS_BILLING_SUPPORTED:
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            case GET_SKU_DETAILS_EXTRA_PARAMS:
                String type = data.readString();
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("DETAILS_LIST", details(type, readBundle(data).getStringArrayList("ITEM_ID_LIST")));
                break;
            case GET_BUY_INTENT_EXTRA_PARAMS:
                answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                answer.putString("DEBUG_MESSAGE", "Purchases are not available on this device.");
                break;
            default: // the purchases and the purchase history: none
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                break;
        }
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    /** The store's JSON for each asked subscription the app's table knows. */
    private static ArrayList<String> details(String type, ArrayList<String> ids) {
        ArrayList<String> list = new ArrayList<>();
        if (ids == null || !"subs".equals(type)) {
            return list;
        }
        for (String id : ids) {
            ProductItem product = VipGoodsConfigBuilder.INSTANCE.loadGoods(id);
            if (product == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject()
                        .put("productId", id)
                        .put("type", type)
                        .put("price", product.getPrice())
                        .put("price_amount_micros", product.getAmount())
                        .put("subscriptionPeriod", product.getSubscriptionPeriod());
                if (product.hasDiscountText()) {
                    json.put("freeTrialPeriod", "P" + product.getDiscountValue() + "D");
                }
                list.add(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
