/*
 * Feeds FCM RemoteMessages straight to XYFirebaseMessagingService.onMessageReceived and records
 * what reaches the PushManager receiver, which setUp installs and tearDown clears. One test checks
 * that the "extras" JSON becomes a PushMessage with push type 6, the title, the content as its
 * message, and extras holding the FCM message ID as pushMsgID. The other checks that a repeated
 * payload and a message without extras are not delivered.
 */
package com.taltalia.mobile.platform.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.component.push.PushMessage;
import com.taltalia.mobile.component.push.PushReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Push service job: the FCM service parses the "extras" JSON of a data message and hands a
 * PushMessage to the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYFirebaseMessagingServiceTest {

    private final List<PushMessage> delivered = new ArrayList<>();

    @Before
    public void setUp() {
        PushManager.getInstance().setReceiver(new PushReceiver() {
            @Override
            public void deliver(Context context, PushMessage message) {
                delivered.add(message);
            }
        });
    }

    @After
    public void tearDown() {
        PushManager.getInstance().setReceiver(null);
    }

    /**
     * Builds a data message with the given FCM ID. "extras" is added only when given, while
     * "other" is always added, so a message without extras still has a non-empty data map.
     */
    private static RemoteMessage message(String msgId, String extras) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(msgId);
        if (extras != null) {
            builder.addData("extras", extras);
        }
        builder.addData("other", "x");
        return builder.build();
    }

    @Test
    public void dataMessageIsParsedAndHandedToTheReceiver() throws Exception {
        XYFirebaseMessagingService service = Robolectric.setupService(XYFirebaseMessagingService.class);
        service.onMessageReceived(message("fcm-1",
                "{\"title\":\"New templates\",\"content\":\"Try them\",\"unique_messageid\":\"u-100\"}"));

        assertEquals(1, delivered.size());
        PushMessage pm = delivered.get(0);
        assertEquals(6, pm.pushType);
        assertEquals("New templates", pm.title);
        assertEquals("Try them", pm.message);
        JSONObject extras = new JSONObject(pm.extras);
        assertEquals("fcm-1", extras.getString("pushMsgID"));
        assertEquals("u-100", extras.getString("unique_messageid"));
    }

    @Test
    public void repeatedPayloadAndMissingExtrasAreNotDelivered() {
        XYFirebaseMessagingService service = Robolectric.setupService(XYFirebaseMessagingService.class);
        String extras = "{\"title\":\"t\",\"content\":\"c\",\"unique_messageid\":\"u-200\"}";
        service.onMessageReceived(message("fcm-2", extras));
        // The repeat shares both the FCM ID and unique_messageid with the first message, so this
        // test alone does not show which of the two marks it as a repeat.
        service.onMessageReceived(message("fcm-2", extras));
        // A message with no "extras" entry must not be delivered, so the count stays at one.
        service.onMessageReceived(message("fcm-3", null));

        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).extras.contains("u-200"));
    }
}
