/*
 * Copies a MessageDAO's type, country, optional user block and content into a new JSONObject.
 */
package com.jaldeno.imapi.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON wire form of a {@link MessageDAO}: type, country, the user block and the content.
 */
public final class MessageRoute {

    private MessageRoute() {
    }

    public static JSONObject messageMerge(MessageDAO dao) {
        JSONObject json = new JSONObject();
        try {
            json.put("messageType", dao.messageType);
            json.put("country", dao.country);
            // Without a user the output has no "user" key at all.
            if (dao.mMessageUser != null) {
                JSONObject user = new JSONObject();
                user.put("userId", dao.mMessageUser.userId);
                user.put("userName", dao.mMessageUser.userName);
                user.put("userIcon", dao.mMessageUser.userIcon);
                user.put("level", dao.mMessageUser.level);
                user.put("live", dao.mMessageUser.live);
                json.put("user", user);
            }
            if (dao.msgContent != null) {
                // The content's string form is parsed again, so it must be JSON object text.
                json.put("msgContent", new JSONObject(dao.msgContent.toString()));
            }
        } catch (JSONException e) {
            // The exception is printed and the keys already put are kept, so a part-filled object
            // is returned, never null.
            e.printStackTrace();
        }
        return json;
    }
}
