package com.taltalia.myeditor.module.iap.business.analytics;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.config.ConfigKeys;
import com.taltalia.myeditor.module.iap.business.config.ConfigStore;

import java.util.HashMap;

/**
 * Page events of the premium pages.
 */
public final class VipPageTracker {

    private VipPageTracker() {
    }

    /** A premium page was entered; type is the page kind (0 = subscription page). */
    public static void recordEnter(int type) {
        HashMap<String, String> params = new HashMap<>();
        String from = ConfigStore.get(ConfigKeys.fromKey);
        params.put("from", from == null ? "" : from);
        params.put("type", String.valueOf(type));
        IapManager2.getInstance().trackEvent("VIP_Page_Enter", params);
    }
}
