/*
 * Wraps an optional Huawei lite purchase service. Each method looks the service up through
 * getService and forwards the call, or falls back when the lookup gives null. Without the service,
 * the void calls do nothing, the loader factories return null, and the login calls report failure
 * to a non-null callback.
 */
package com.taltalia.myeditor.router.iaplitehw;

import android.app.Activity;

import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to Huawei's lite purchase. Without the module there are no loaders (callers use
 * their empty ones) and the Huawei account is reported as not signed in.
 */
public class LiteIAPHWServiceProxy {

    /**
     * Called at the start of each method, with no field keeping the result between calls.
     */
    private static ILiteIAPHWService getService() {
        return BizServiceManager.getService(ILiteIAPHWService.SERVICE_NAME, ILiteIAPHWService.class);
    }

    public static void initHWLiteIap() {
        ILiteIAPHWService service = getService();
        if (service != null) {
            service.initHWLiteIap();
        }
    }

    public static Object createGoodsRequest() {
        ILiteIAPHWService service = getService();
        return service != null ? service.createGoodsRequest() : null;
    }

    public static Object createPurchaseRequest() {
        ILiteIAPHWService service = getService();
        return service != null ? service.createPurchaseRequest() : null;
    }

    public static void HWLogin(Activity activity, ILiteIAPHWService.IapCallback callback, int requestCode) {
        ILiteIAPHWService service = getService();
        if (service != null) {
            service.HWLogin(activity, callback, requestCode);
        } else if (callback != null) {
            // Success false with error code -1 lets callers treat a missing module like a failed
            // login; a null callback is simply not called.
            callback.onResult(false, -1, "Huawei purchase not available");
        }
    }

    public static void isHWLogin(Activity activity, ILiteIAPHWService.IapCallback callback) {
        ILiteIAPHWService service = getService();
        if (service != null) {
            service.isHWLogin(activity, callback);
        } else if (callback != null) {
            // Same fallback as HWLogin, so the account reads as not signed in.
            callback.onResult(false, -1, "Huawei purchase not available");
        }
    }
}
