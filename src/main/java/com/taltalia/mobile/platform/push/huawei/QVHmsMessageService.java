/*
 * HMS messaging service that receives new tokens and stores them on the type 7 channel. It then
 * marks that channel ready.
 */
package com.taltalia.mobile.platform.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.component.push.base.PushChannel;

public class QVHmsMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.v("QVHmsMessageService", "huawei:->Token:" + token);
        PushChannel pc = PushManager.getInstance().getChannel(7);
        if (null != pc) {
            // When tokenUpdatable is false the stored token is kept, but the channel is still
            // marked ready.
            if (pc.tokenUpdatable) {
                if (!TextUtils.isEmpty(token)) {
                    if (!token.equals(pc.token))
                        pc.saveToken(token);
                } else {
                    // An empty token from HMS clears the saved token rather than keeping the old
                    // one.
                    pc.saveToken("");
                }
            }
            pc.ready = true;
        }
    }

}
