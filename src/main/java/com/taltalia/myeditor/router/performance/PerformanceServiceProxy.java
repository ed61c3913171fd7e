/*
 * Forwards three performance setup calls to services looked up by their PerformanceRouter paths.
 * Each call does nothing when its lookup returns null. The lookups are independent, so any subset
 * of the services can be present.
 */
package com.taltalia.myeditor.router.performance;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Static access to the performance services (PerformanceRouter paths); absent ones are skipped.
 */
public class PerformanceServiceProxy {

    /** The frame and memory monitor of debug builds. */
    public interface IMatrixPerfService extends IProvider {
        void initTXMatrixManager(Application application);
    }

    public static void checkFirebasePerfDisable(boolean disablePerf) {
        // The flag is passed on unchanged; the release service decides what disabling does.
        IReleasePerfService service = BizServiceManager.getService(PerformanceRouter.BASE_RELEASE_PERF_SERVICE, IReleasePerfService.class);
        if (service != null) {
            service.checkFirebasePerfDisable(disablePerf);
        }
    }

    public static void initAopPerfManager() {
        IAopPerfService service = BizServiceManager.getService(PerformanceRouter.BASE_AOP_PERF_SERVICE, IAopPerfService.class);
        if (service != null) {
            service.initAopPerfManager();
        }
    }

    public static void initTXMatrixManager(Application application) {
        // Looked up under its own path, separate from the release and aop services, so it can be
        // absent while they are present.
        IMatrixPerfService service = BizServiceManager.getService(PerformanceRouter.BASE_MATRIX_SERVICE, IMatrixPerfService.class);
        if (service != null) {
            service.initTXMatrixManager(application);
        }
    }
}
