package com.taltalia.myeditor.router.iap;

import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to the purchase module's functions by name ("isVip", "isPurchasedAd" ...).
 * Without the module every call answers null, which callers read as "not bought".
 */
public class IapServiceProxy {

    public static Object execute(String method, Object... args) {
        IIapService service = BizServiceManager.getService(IIapService.SERVICE_NAME, IIapService.class);
        return service != null ? service.execute(method, args) : null;
    }
}
