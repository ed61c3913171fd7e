/*
 * Static access to the app's services, looked up by interface class from ServiceManager. Each
 * typed getter fetches one service. initServices offers a default implementation from
 * DefaultServices for each interface through registerServiceIfAbsent. BaseModule calls
 * initServices with the application at startup, so the later getters can find those defaults.
 */
package com.syvalio.base.basea;

import android.app.Application;

import com.syvalio.base.service.AppInitService;
import com.syvalio.base.service.DefaultServices;
import com.syvalio.base.service.DevelopService;
import com.syvalio.base.service.NavigationService;
import com.syvalio.base.service.PermissionService;
import com.syvalio.base.service.SystemInfoService;
import com.syvalio.base.service.ThemeService;
import com.syvalio.base.service.TrackEditService;
import com.syvalio.base.service.VipNavigation;
import com.calberix.component.AccessChecker;
import com.calberix.component.impl.service.ServiceManager;
import com.jaldeno.support.ktx.CoreKt;

import kotlin.jvm.internal.Intrinsics;

public final class ServicesKt {
    public static final ThemeService getThemeService() {
        Object am = ServiceManager.requiredGetService(ThemeService.class);
        // Throws if the lookup returned null, so callers get a non-null ThemeService; the next
        // four getters guard their results the same way.
        Intrinsics.checkNotNullExpressionValue(am, "ServiceManager.requiredG…ThemeService::class.java)");
        return (ThemeService) am;
    }

    public static final AppInitService getAppInitService() {
        Object am = ServiceManager.requiredGetService(AppInitService.class);
        Intrinsics.checkNotNullExpressionValue(am, "ServiceManager.requiredG…pInitService::class.java)");
        return (AppInitService) am;
    }

    public static final TrackEditService getEditService() {
        Object am = ServiceManager.requiredGetService(TrackEditService.class);
        Intrinsics.checkNotNullExpressionValue(am, "ServiceManager.requiredG…kEditService::class.java)");
        return (TrackEditService) am;
    }

    public static final NavigationService getNavigationService() {
        Object am = ServiceManager.requiredGetService(NavigationService.class);
        Intrinsics.checkNotNullExpressionValue(am, "ServiceManager.requiredG…ationService::class.java)");
        return (NavigationService) am;
    }

    public static final SystemInfoService getDeviceInfoService() {
        Object am = ServiceManager.requiredGetService(SystemInfoService.class);
        Intrinsics.checkNotNullExpressionValue(am, "ServiceManager.requiredG…mInfoService::class.java)");
        return (SystemInfoService) am;
    }

    public static final DevelopService getDevelopService() {
        // Uses getService rather than requiredGetService and has no null check, so the caller
        // receives whatever getService returns when nothing is registered.
        return ServiceManager.getService(DevelopService.class);
    }

    /**
     * Single shared instance reached through getInstance, which BaseModule uses.
     */
    private static final ServicesKt INSTANCE = new ServicesKt();

    public static ServicesKt getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the base module's own services for every interface no module has registered.
     * Safe to call more than once.
     */
    public final void initServices() {
        // Prefers the application from AccessChecker and falls back to CoreKt.getApp() when that
        // is null.
        Application app = AccessChecker.getApplication();
        if (app == null) {
            app = CoreKt.getApp();
        }
        initServices(app);
    }

    public final void initServices(Application app) {
        // Only the theme default is given the application.
        ServiceManager.registerServiceIfAbsent(ThemeService.class, new DefaultServices.Theme(app));
        ServiceManager.registerServiceIfAbsent(AppInitService.class, new DefaultServices.AppInit());
        ServiceManager.registerServiceIfAbsent(TrackEditService.class, new DefaultServices.TrackEdit());
        ServiceManager.registerServiceIfAbsent(SystemInfoService.class, new DefaultServices.SystemInfo());
        // One Navigation object is offered for both NavigationService and PermissionService, so
        // where both defaults are taken the two lookups return the same object.
        DefaultServices.Navigation navigation = new DefaultServices.Navigation();
        ServiceManager.registerServiceIfAbsent(NavigationService.class, navigation);
        ServiceManager.registerServiceIfAbsent(PermissionService.class, navigation);
        ServiceManager.registerServiceIfAbsent(VipNavigation.class, new DefaultServices.Vip());
    }

    public static final PermissionService getPermissionService() {
        // No null check of the result here, unlike the first five getters.
        return ServiceManager.requiredGetService(PermissionService.class);
    }

    public static final VipNavigation vipNavigation() {
        return ServiceManager.requiredGetService(VipNavigation.class);
    }
}
