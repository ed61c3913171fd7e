package com.taltalia.mobile.component.push;

/**
 * A received push: kind (0 notification), channel type, title, text and the extras JSON.
 */
public class PushMessage {
    public final int msgType;
    public final int pushType;
    public final String title;
    public final String message;
    public final String extras;

    public PushMessage(int msgType, int pushType, String title, String message, String extras) {
        this.msgType = msgType;
        this.pushType = pushType;
        this.title = title;
        this.message = message;
        this.extras = extras;
    }
}
