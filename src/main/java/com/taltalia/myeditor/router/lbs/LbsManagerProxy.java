/*
 * Forwards location calls to a service looked up by route path on each call. When the lookup gives
 * null, init and recordLocation do nothing and getCurrentLocation returns null.
 */
package com.taltalia.myeditor.router.lbs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to the location module; without it no location is known.
 */
public class LbsManagerProxy {

    /**
     * The service must be registered under this exact path for getService to find it.
     */
    public static final String SERVICE_NAME = "/XYLbs/LbsService";

    /** The location module's service. */
    public interface ILbsService extends IProvider {
        void init(Context context, boolean isInChina);

        void recordLocation(boolean force, boolean needAddress);

        LocationInfo getCurrentLocation();
    }

    private static ILbsService getService() {
        return BizServiceManager.getService(SERVICE_NAME, ILbsService.class);
    }

    public static void init(Context context, boolean isInChina) {
        ILbsService service = getService();
        if (service != null) {
            service.init(context, isInChina);
        }
    }

    public static void recordLocation(boolean force, boolean needAddress) {
        ILbsService service = getService();
        if (service != null) {
            service.recordLocation(force, needAddress);
        }
    }

    /**
     * The last location found, or null.
     */
    public static LocationInfo getCurrentLocation() {
        ILbsService service = getService();
        // A null can come from a missing module or from the service's own answer, so callers must
        // check for it either way.
        return service != null ? service.getCurrentLocation() : null;
    }
}
