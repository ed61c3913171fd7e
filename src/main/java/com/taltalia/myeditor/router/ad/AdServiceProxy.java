package com.taltalia.myeditor.router.ad;

import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to the ad module (IAdService, route /XYAD/mid_ad/mid_ad_service). Without it
 * nothing is unlocked by ads and every call answers null.
 */
public class AdServiceProxy {

    private static IAdService getService() {
        return BizServiceManager.getService(AdRouter.MID_AD_SERVICE, IAdService.class);
    }

    /**
     * Calls a named function of the ad module; null when the module is absent.
     */
    public static Object execute(String method, Object... args) {
        IAdService service = getService();
        return service != null ? service.execute(method, args) : null;
    }

    public static boolean isTemplateUnlock(long templateId) {
        IAdService service = getService();
        return service != null && service.isTemplateUnlock(templateId);
    }

    public static boolean isTemplateUnlock(String encryptTemplateId) {
        IAdService service = getService();
        return service != null && service.isTemplateUnlock(encryptTemplateId);
    }
}
