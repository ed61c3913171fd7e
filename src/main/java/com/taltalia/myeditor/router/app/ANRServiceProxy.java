/*
 * Forwards a life-cycle label to the looked-up ANR service, and does nothing when the lookup
 * returns null.
 */
package com.taltalia.myeditor.router.app;

import com.taltalia.myeditor.router.BizServiceManager;

public class ANRServiceProxy {
    public static void offerLifeCycleQueue(String lifeCycle) {
        IANRService anrService = BizServiceManager.getService(IANRService.class);
        if (anrService != null) {
            anrService.offerLifeCycleQueue(lifeCycle);
        }
    }
}
