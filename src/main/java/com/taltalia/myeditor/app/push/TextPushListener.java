/*
 * Filters push events, claiming only event type 6 whose payload map holds a "message" JSON string
 * with objectName "RC:TxtMsg"; such messages go to the notifier's push with category 3 and type 6.
 */
package com.taltalia.myeditor.app.push;

import com.taltalia.mobile.component.push.PushFilter;
import com.taltalia.myeditor.VivaBaseApplication;

import java.util.Map;

import org.json.JSONObject;

class TextPushListener implements PushFilter {
    PushNotifier notifier;
    public TextPushListener(PushNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public boolean onPushEvent(int eventType,Object arg) {
        // A true result only comes from a recognised text message; every other event type gets
        // false.
        if (eventType == 6 && handleTextMessage(arg)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean handleTextMessage(Object arg) {
        try {
            // Unchecked cast; a non-map argument throws ClassCastException, caught below, so the
            // method returns false.
            Map<String, Object> params = (Map<String, Object>) arg;
            JSONObject paramObject = new JSONObject(params);
            String message = paramObject.getString("message");

            JSONObject messageObj = new JSONObject(message);
            String objectName = messageObj.getString("objectName");

            if ("RC:TxtMsg".equals(objectName)) {
                // Content is the whole message JSON string; the notifier shows its text.
                notifier.push(VivaBaseApplication.getInstance(), 3,
                        "",message,"",6);
                return true;
            }
        } catch (Exception e) {
            // Malformed or non-text payloads are not handled here
        }
        return false;
    }
}
