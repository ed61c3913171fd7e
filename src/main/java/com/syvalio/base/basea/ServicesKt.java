package com.syvalio.base.basea;

import com.syvalio.base.service.AppInitService;
import com.syvalio.base.service.DevelopService;
import com.syvalio.base.service.NavigationService;
import com.syvalio.base.service.SystemInfoService;
import com.syvalio.base.service.ThemeService;
import com.syvalio.base.service.TrackEditService;
import com.calberix.component.impl.service.ServiceManager;

import calberix.e.b.l;

/**
 * Typed accessors over ServiceManager. Each required accessor casts the looked-up object to the
 * requested interface, so a wrong registration fails here with ClassCastException.
 */
public final class ServicesKt {
    public static final ThemeService getThemeService() {
        Object am = ServiceManager.requiredGetService(ThemeService.class);
        l.p(am, "ServiceManager.requiredG…ThemeService::class.java)");
        return (ThemeService) am;
    }

    public static final AppInitService getAppInitService() {
        Object am = ServiceManager.requiredGetService(AppInitService.class);
        l.p(am, "ServiceManager.requiredG…pInitService::class.java)");
        return (AppInitService) am;
    }

    public static final TrackEditService getEditService() {
        Object am = ServiceManager.requiredGetService(TrackEditService.class);
        l.p(am, "ServiceManager.requiredG…kEditService::class.java)");
        return (TrackEditService) am;
    }

    public static final NavigationService getNavigationService() {
        Object am = ServiceManager.requiredGetService(NavigationService.class);
        l.p(am, "ServiceManager.requiredG…ationService::class.java)");
        return (NavigationService) am;
    }

    public static final SystemInfoService getDeviceInfoService() {
        Object am = ServiceManager.requiredGetService(SystemInfoService.class);
        l.p(am, "ServiceManager.requiredG…mInfoService::class.java)");
        return (SystemInfoService) am;
    }

    /**
     * Unlike the others, this goes through getService rather than requiredGetService and returns
     * its result with no check or cast.
     */
    public static final DevelopService getDevelopService() {
        return ServiceManager.getService(DevelopService.class);
    }
}
