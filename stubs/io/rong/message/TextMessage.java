// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib 5.x), which no registry serves.
// No IM server is reachable: connecting reports the network as unavailable; messages, conversations,
// unread counts and the blacklist are kept locally in memory, as the SDK does in its local store.
package io.rong.message;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    protected TextMessage() {
    }

    /** A received message's JSON body ({"content": ...}), as the SDK decodes it. */
    public TextMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            // Not a message body: no text, as the SDK leaves it.
        }
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        return (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
    }
}
