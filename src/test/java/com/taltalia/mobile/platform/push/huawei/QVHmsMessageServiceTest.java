package com.taltalia.mobile.platform.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.component.push.base.PushChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Push service job (Huawei): a new token from the HMS service goes to the Huawei push channel
 * (type 7), which keeps it and becomes ready; a channel that takes no token updates only becomes ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QVHmsMessageServiceTest {

    private HuaweiPushClient channel;

    @Before
    public void setUp() {
        channel = new HuaweiPushClient();
        PushManager.getInstance().register(channel);
    }

    @Test
    public void newTokenIsKeptByTheHuaweiChannel() {
        QVHmsMessageService service = Robolectric.setupService(QVHmsMessageService.class);
        service.onNewToken("hms-token-1");

        PushChannel pc = PushManager.getInstance().getChannel(7);
        assertEquals("hms-token-1", pc.token);
        assertTrue(pc.ready);
    }

    @Test
    public void channelWithoutTokenUpdatesOnlyBecomesReady() {
        channel.tokenUpdatable = false;
        QVHmsMessageService service = Robolectric.setupService(QVHmsMessageService.class);
        service.onNewToken("hms-token-2");

        assertNull(channel.token);
        assertTrue(channel.ready);
    }
}
