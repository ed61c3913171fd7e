/*
 * Brings up the push client as app start does and checks which push events become local
 * notifications. The first test calls the registered PushFilter directly. Only event type 6 with a
 * map whose message JSON has objectName RC:TxtMsg is consumed and shown, with its content as the
 * text and the type on the tap intent. The second test feeds two FCM messages into the messaging
 * service and expects a notification for each: one from a data payload's extras, one from an IM
 * text message. Both call XYMMKVUtil.init before initPushClient, the same order the app's start
 * uses.
 */
package com.taltalia.myeditor.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.taltalia.mobile.component.push.PushFilter;
import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.platform.push.fcm.XYFirebaseMessagingService;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

/** A text message from the push component becomes a local notification; other pushes do not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class TextPushNotificationTest {

    /**
     * Builds the params a push event carries: a single "message" entry holding JSON with the given
     * objectName and the fixed content hello.
     */
    private static Map<String, Object> push(String objectName) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", "{\"objectName\":\"" + objectName + "\",\"content\":\"hello\"}");
        return params;
    }

    @Test
    public void textMessagePushShowsANotification() {
        Context app = RuntimeEnvironment.getApplication();
        // As the app's start does before push comes up (ApplicationInitWrapper).
        XYMMKVUtil.init(app);
        // Registers a filter on PushManager, which is read back through getFilter below.
        PushInitializer.initPushClient(app);
        assertTrue(PushInitializer.isInitialized());
        PushFilter filter = PushManager.getInstance().getFilter();
        assertNotNull(filter);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Not a text message, and not the text event type: left to others, nothing shown.
        assertFalse(filter.onPushEvent(6, push("RC:ImgMsg")));
        // The same text message under event type 5 is refused too, so the type is checked as well
        // as the objectName.
        assertFalse(filter.onPushEvent(5, push("RC:TxtMsg")));
        // A payload that is not a map is refused without throwing.
        assertFalse(filter.onPushEvent(6, "not a map"));
        // Idled first so any posted notification work has run. Otherwise a count of zero could
        // pass only because nothing had run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // true means the filter consumed the event.
        assertTrue(filter.onPushEvent(6, push("RC:TxtMsg")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("hello", shadowOf(shown).getContentText().toString());
        // Tapping it opens the app's launcher screen with the push type.
        assertEquals(6, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("push_type", 0));
    }

    /**
     * As the system hands them to the app's FCM service: a data message (extras with title and
     * content) and an IM text message each become a notification with their title and text.
     */
    @Test
    public void messagesFromTheMessagingServiceBecomeNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        XYMMKVUtil.init(app);
        PushInitializer.initPushClient(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service and runs onCreate, so onMessageReceived can be called
        // directly as the system would.
        XYFirebaseMessagingService service = Robolectric.setupService(XYFirebaseMessagingService.class);

        // Data message: the "extras" value is JSON with a title, content and a unique message id.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("fcm-7")
                .addData("extras", "{\"title\":\"New templates\",\"content\":\"Try them\",\"unique_messageid\":\"u-7\"}")
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification data = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New templates", shadowOf(data).getContentTitle().toString());
        assertEquals("Try them", shadowOf(data).getContentText().toString());

        // IM text message under the "message" key, the same shape as the payload in the filter
        // test.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("fcm-8")
                .addData("message", "{\"objectName\":\"RC:TxtMsg\",\"content\":\"see you\"}").build());
        shadowOf(Looper.getMainLooper()).idle();
        // The first notification stays, so the count grows to two.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        boolean im = false;
        // The list order is not relied on; the loop only looks for any notification carrying the
        // IM text.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            im |= "see you".equals(shadowOf(shown).getContentText().toString());
        }
        assertTrue(im);
    }
}
