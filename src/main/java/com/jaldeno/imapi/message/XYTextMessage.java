/*
 * Plain text message content that Android can pass in a Parcel: writeToParcel writes the text as
 * one string and CREATOR reads it back through the Parcel constructor, so both must keep the same
 * field order.
 */
package com.jaldeno.imapi.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain text IM message.
 */
public class XYTextMessage extends XYMessageContent {

    private String content;

    protected XYTextMessage() {
    }

    protected XYTextMessage(Parcel in) {
        this.content = in.readString();
    }

    public static XYTextMessage obtain(String text) {
        XYTextMessage message = new XYTextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getMessage() {
        // Same value as getContent.
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text goes into the parcel; the inherited user info is not written, so a copy
        // made by CREATOR has none.
        dest.writeString(content);
    }

    public static final Parcelable.Creator<XYTextMessage> CREATOR = new Parcelable.Creator<XYTextMessage>() {
        @Override
        public XYTextMessage createFromParcel(Parcel in) {
            return new XYTextMessage(in);
        }

        @Override
        public XYTextMessage[] newArray(int size) {
            return new XYTextMessage[size];
        }
    };
}
