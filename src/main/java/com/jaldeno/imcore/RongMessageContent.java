/*
 * Wraps one string as a custom IM message body. It is encoded as the UTF-8 bytes of a JSON object
 * with a single "content" key. The byte-array constructor is the decoding path paired with
 * encode(), and obtain builds an outgoing message.
 */
package com.jaldeno.imcore;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's custom IM message type: a JSON text body (see
 * {@link com.jaldeno.imapi.message.model.MessageDAO}) sent under its own object name.
 */
@MessageTag(value = "XY:CustomMsg", flag = 3)
public class RongMessageContent extends MessageContent {

    private String content;

    public RongMessageContent() {
    }

    public RongMessageContent(byte[] data) {
        String json = new String(data, StandardCharsets.UTF_8);
        try {
            // optString returns "" when the key is missing, so valid JSON without "content"
            // decodes to an empty string. Bytes that are not JSON are kept whole as the content.
            content = new JSONObject(json).optString("content");
        } catch (JSONException e) {
            content = json;
        }
    }

    public static RongMessageContent obtain(String content) {
        RongMessageContent m = new RongMessageContent();
        m.content = content;
        return m;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null content makes put remove the key, so encode gives {} and decoding that gives
            // "", not null.
            json.put("content", content);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
