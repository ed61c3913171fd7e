/*
 * Push channel of type 7 that enables automatic HMS token initialization. The token itself arrives
 * later through QVHmsMessageService and is returned as stored.
 */
package com.taltalia.mobile.platform.push.huawei;

import android.content.Context;

import com.huawei.hms.push.HmsMessaging;
import com.taltalia.mobile.component.push.log.PushLogger;
import com.taltalia.mobile.component.push.base.PushChannel;

import java.util.LinkedHashSet;

public class HuaweiPushClient extends PushChannel {
    @Override
    public int getPushType() {
        return 7;
    }

    @Override
    protected void retryGetToken() {
        try {
            PushLogger.verbose("huawei:retry get token");
        } catch (Exception e) {
        }
    }

    @Override
    public void updateTags(Context context, String tag, LinkedHashSet<String> vals) {

    }

    @Override
    public boolean initialize(Context context) {

        try {
            HmsMessaging hmsMessaging = HmsMessaging.getInstance(context);
            // With auto-init enabled, HMS delivers the token to QVHmsMessageService.onNewToken
            // instead of this method fetching it.
            hmsMessaging.setAutoInitEnabled(true);
        } catch (Throwable t) {
            // The result is recorded on both paths before returning, so failure is logged the same
            // way as success.
            recordResult(context);
            return false;
        }
        recordResult(context);
        return true;
    }

    @Override
    public String getToken(Context context) {
        return token;
    }


}
