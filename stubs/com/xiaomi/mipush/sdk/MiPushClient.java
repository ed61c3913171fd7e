// Stand-in for Xiaomi MiPush (vendor jar, not served by any registry). The code only checks that
// the class is present; without MiPush on the device nothing registers.
package com.xiaomi.mipush.sdk;

public class MiPushClient {
    private MiPushClient() {
    }
}
