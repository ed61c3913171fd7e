/*
 * Adapts the IAP service's result callback by handing success, code and message, unchanged and in
 * the same order, to onLoginChanged on the held VipHomeFragment2.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.router.iaplitehw.ILiteIAPHWService;

class IapResultCallback implements ILiteIAPHWService.IapCallback {
    private final VipHomeFragment2 presenter;

    public IapResultCallback(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean success, int code, String message) {
        presenter.onLoginChanged(success, code, message);
    }
}
