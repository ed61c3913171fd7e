/*
 * Static wrappers that look up the app service on every call and relay its attribution answers,
 * falling back to false or an empty string when the lookup returns null.
 */
package com.taltalia.myeditor.router.app;

import com.taltalia.myeditor.router.BizServiceManager;

public class AppServiceProxy {
    public static boolean isNonOrganic() {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        if (appService != null) {
            return appService.isNonOrganic();
        }
        return false;
    }

    public static boolean isDefaultOrganic() {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        if (appService != null) {
            return appService.isDefaultOrganic();
        }
        return false;
    }

    public static String getCurMediaSource() {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        if (appService != null) {
            return appService.getCurMediaSourceName();
        }
        // Empty string rather than null, so callers can use the result without a null check.
        return "";
    }
}
