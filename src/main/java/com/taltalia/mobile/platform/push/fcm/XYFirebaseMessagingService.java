/*
 * Firebase messaging service that turns data messages into PushMessage objects for the app's
 * PushReceiver and keeps the type 6 channel's token current. Each data payload goes through the
 * optional PushFilter. Its "extras" JSON string supplies the title, content and a message id used
 * for group-push bookkeeping. The message is delivered only if PushManager does not flag the
 * extras as a duplicate.
 */
package com.taltalia.mobile.platform.push.fcm;

import android.text.TextUtils;

import com.taltalia.mobile.component.push.PushFilter;
import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.mobile.component.push.PushMessage;
import com.taltalia.mobile.component.push.PushReceiver;
import com.taltalia.mobile.component.push.PushTags;
import com.taltalia.mobile.component.push.log.PushLogger;
import com.taltalia.mobile.component.push.base.PushChannel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class XYFirebaseMessagingService extends FirebaseMessagingService {

    private void handlePushExtras(String pushMsgID, Map<String, String> extras) {

        String message = "";
        String title = "";

        PushFilter filter = PushManager.getInstance().getFilter();
        // The filter sees the whole raw data map, so it can block a message before any parsing.
        if (filter != null && filter.shouldBlock(6, extras)) {
            return;
        }

        String extrasData = extras.get("extras");
        String messageId = null;

        // Messages without an "extras" entry are dropped and never reach the receiver.
        if (TextUtils.isEmpty(extrasData)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extrasData);
            title = json.optString("title", "");
            message = json.optString("content", "");

            // The id falls back from unique_messageid to messageId and then to "unknow_" plus the
            // content, e.g. content "hi" gives "unknow_hi".
            messageId = json.optString("unique_messageid", "");
            if (TextUtils.isEmpty(messageId)) {
                messageId = json.optString("messageId", "unknow_" + message);
            }
            /**
             * 如果是 GroupPush 则是先存储到这里
             */
            if (json.optString("PUSH_TYPE", "").equals("GROUP")) {
                PushManager.getInstance().recordGroup(messageId, PushTags.tagFor(6));
                PushChannel pc = PushManager.getInstance().getChannel(6);
                if (pc != null)
                    PushManager.getInstance().storeGroupInfo(messageId, PushTags.tagFor(6), pc.token);
            }
            // The FCM message id is added to the JSON and the string is rebuilt, so the duplicate
            // check and the receiver see it.
            if (!TextUtils.isEmpty(pushMsgID)) {
                json.putOpt("pushMsgID", pushMsgID);
                extrasData = json.toString();
            }
        } catch (JSONException e) {
            // On a parse error the original extras string is still delivered, with title and
            // content left empty.
            e.printStackTrace();
        }

        if (!PushManager.getInstance().isDuplicate(extrasData)) {
            PushReceiver receiver = PushManager.getInstance().getReceiver();
            if (receiver != null) {
                // The first argument is 0 and the channel type is 6, matching FcmPushClient.
                PushMessage pm = new PushMessage(0, 6, title, message, extrasData);
                receiver.deliver(getApplicationContext(), pm);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        PushLogger.verbose("FCM: From=" + remoteMessage.getFrom() + ", msgId=" + remoteMessage.getMessageId());
        if (remoteMessage.getNotification() != null) {
            PushLogger.verbose("FCM: MsgNotifyBody=" + remoteMessage.getNotification().getBody());
        }

        // Notification-only messages are logged but never delivered; only data payloads are
        // handled.
        if (remoteMessage.getData().size() > 0) {
            PushLogger.verbose("FCM: payload=" + remoteMessage.getData());
            handlePushExtras(remoteMessage.getMessageId(), remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        PushChannel pc = PushManager.getInstance().getChannel(6);
        if (pc == null) {
            return;
        }
        // The channel is marked ready even when the new token is empty.
        pc.ready = true;
        if (!TextUtils.isEmpty(s)) {
            FcmPushClient client = (FcmPushClient) (pc);
            // The token is reported only when it actually changes, which avoids duplicate reports
            // after FcmPushClient already set it.
            if (!s.equals(client.token)) {
                pc.token = s;
                PushManager.getInstance().reportToken(pc.getPushType());
            }
        }
    }
}
