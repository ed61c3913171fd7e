package com.taltalia.myeditor.router.iaplitehw;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Huawei's lite in-app purchase (HMS account and purchases), a module not in this build.
 */
public interface ILiteIAPHWService extends IProvider {

    String SERVICE_NAME = "/XYIapLiteHW/LiteIAPHWService";

    interface IapCallback {
        void onResult(boolean isSuccess, int errorCode, String errorMsg);
    }

    void initHWLiteIap();

    /** A goods loader of the purchase module. */
    Object createGoodsRequest();

    /** A purchase loader of the purchase module. */
    Object createPurchaseRequest();

    void HWLogin(Activity activity, IapCallback callback, int requestCode);

    void isHWLogin(Activity activity, IapCallback callback);
}
