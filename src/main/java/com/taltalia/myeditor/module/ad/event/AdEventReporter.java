/*
 * Sends two IAP ad analytics events as string maps through the AdHostProvider singleton's
 * trackEvent. The unlock-click event takes its "from" value from whatever name EventLogHelper
 * holds for the unlock-click key, falling back to "unknown", and also reports the click to
 * AdActionTracker with "iap". The video status event turns the boolean into "success" or "failed".
 */
package com.taltalia.myeditor.module.ad.event;

import com.taltalia.myeditor.module.ad.route.AdHostProvider;

import java.util.HashMap;

public class AdEventReporter {

    public static void reportIapUnlockClick(String templateId,String type){
        HashMap<String, String> info = new HashMap<>();
        info.put("from", EventLogHelper.getEventName(EventKeys.unlockClickEventKey));
        info.put("type", type);
        info.put("template_id", templateId);
        AdHostProvider.getInstance().trackEvent("Ad_IAP_Unlock_Click", info);
        AdActionTracker.onUnlockClick(templateId,"iap");
    }

    public static void reportIapVideoStatus(String platform,String from, boolean isSuccess) {
        HashMap<String, String> info = new HashMap<>();
        info.put("platform", platform);
        info.put("from", from);
        info.put("type", isSuccess ? "success" : "failed");
        AdHostProvider.getInstance().trackEvent("IAP_Video_Ad_Status",info);
    }
}
