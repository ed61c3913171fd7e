// Stand-in for Huawei HMS Push's message service (com.huawei.hms:push), which no registry here
// serves: a plain Service that HMS would call with new tokens; without HMS it is never called
// by the system.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
