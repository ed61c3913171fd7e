/*
 * Holds one conversation's state, from type, target and title to the latest message, its statuses
 * and times, and the sender and draft, and carries it through Android Parcels. writeToParcel
 * writes eighteen values in a fixed order, and the Parcel constructor reads them back in the same
 * order. The first value is the latest message's class name, which lets the matching content class
 * be rebuilt at the sixteenth slot. A change on one side must be mirrored on the other, since each
 * read depends on the position of the one before it. The notification status is not parceled.
 */
package com.jaldeno.imapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaldeno.imapi.message.XYMessage;
import com.jaldeno.imapi.message.XYMessageContent;
import com.jaldeno.imapi.util.XYParcelUtils;

public class XYConversation implements Parcelable {

    private XYConversationType conversationType;

    private String conversationTitle;
    private String targetId;//消息接收者

    private int unreadMessageCount;
    private boolean isTop;
    private int latestMessageId;
    /**
     * Parceled as its getFlag int with 0 for null, and always rebuilt as a ReceivedStatus object,
     * so a null status comes back as a status built from 0.
     */
    private XYMessage.ReceivedStatus receivedStatus;
    private XYMessage.SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    /**
     * Also written by setNameAndAvatar, which stores its name argument here.
     */
    private String objectName;
    private String avatar = "";

    private String senderUserId;
    private String senderUserName;
    /**
     * Its runtime class name goes first in the parcel so the reader can rebuild the same subclass.
     */
    private XYMessageContent latestMessage;
    private ConversationNotificationStatus notificationStatus;

    private String draft;
    private String portraitUrl;

    public XYConversation() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; the class name read first is only used at
     * the end, when the latest message content is read.
     */
    public XYConversation(Parcel in) {
        String latestMessageClzName = XYParcelUtils.readFromParcel(in);

        this.setConversationType(XYConversationType.setValue(XYParcelUtils.readIntFromParcel(in)));
        this.setTargetId(XYParcelUtils.readFromParcel(in));
        this.setConversationTitle(XYParcelUtils.readFromParcel(in));
        this.setUnreadMessageCount(XYParcelUtils.readIntFromParcel(in));
        // The top flag travels as an int: 1 reads as true and any other value as false.
        this.setTop(XYParcelUtils.readIntFromParcel(in) == 1);
        this.setLatestMessageId(XYParcelUtils.readIntFromParcel(in));
        this.setReceivedStatus(new XYMessage.ReceivedStatus(XYParcelUtils.readIntFromParcel(in)));
        this.setSentStatus(XYMessage.SentStatus.setValue(XYParcelUtils.readIntFromParcel(in)));
        this.setReceivedTime(XYParcelUtils.readLongFromParcel(in));
        this.setSentTime(XYParcelUtils.readLongFromParcel(in));
        this.setObjectName(XYParcelUtils.readFromParcel(in));
        this.setAvatar(XYParcelUtils.readFromParcel(in));
        this.setSenderUserId(XYParcelUtils.readFromParcel(in));
        this.setSenderUserName(XYParcelUtils.readFromParcel(in));
        // A non-empty name means the writer had a latest message, so that class is loaded by
        // reflection and passed to the reader; a subclass name written in slot 1 yields an
        // instance of that subclass here.
        if (!TextUtils.isEmpty(latestMessageClzName)) {
            try {
                this.setLatestMessage((XYMessageContent) XYParcelUtils.readFromParcel(in, Class.forName(latestMessageClzName)));
            } catch (ClassNotFoundException e) {
                // If the class cannot be loaded, the stack trace is printed and latestMessage
                // stays null.
                e.printStackTrace();
            }
        } else {
            // Reached when the writer had no latest message and wrote a null name in slot 1; the
            // content is then read as the base XYMessageContent class.
            this.setLatestMessage(XYParcelUtils.readFromParcel(in, XYMessageContent.class));
        }
        this.setDraft(XYParcelUtils.readFromParcel(in));
        this.setPortraitUrl(XYParcelUtils.readFromParcel(in));

    }


    /**
     * Factory for a conversation with only type, target and title set; every other field keeps its
     * default.
     */
    public static XYConversation obtain(XYConversationType type, String targetId, String title) {

        XYConversation conversation = new XYConversation();
        conversation.setConversationType(type);
        conversation.setTargetId(targetId);
        conversation.setConversationTitle(title);

        return conversation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Slot 1 holds the latest message's class name, or null when there is none; the
        // constructor uses it to decide how to read slot 16.
        XYParcelUtils.writeToParcel(dest, this.getLatestMessage() == null ? null : this.getLatestMessage().getClass().getName());//1

        // conversationType must be set before parceling, because its getValue result is written
        // here.
        XYParcelUtils.writeToParcel(dest, this.getConversationType().getValue());//2
        XYParcelUtils.writeToParcel(dest, this.getTargetId());//3
        XYParcelUtils.writeToParcel(dest, this.getConversationTitle());//4
        XYParcelUtils.writeToParcel(dest, this.getUnreadMessageCount());//5
        XYParcelUtils.writeToParcel(dest, this.isTop() ? 1 : 0);//6
        XYParcelUtils.writeToParcel(dest, this.getLatestMessageId());//7
        // Both nullable statuses are written as 0 when null, so the constructor always gets an int
        // to read.
        XYParcelUtils.writeToParcel(dest, this.getReceivedStatus() == null ? 0 : this.getReceivedStatus().getFlag());//8
        XYParcelUtils.writeToParcel(dest, this.getSentStatus() != null ? this.getSentStatus().getValue() : 0);//9
        XYParcelUtils.writeToParcel(dest, this.getReceivedTime());//10
        XYParcelUtils.writeToParcel(dest, this.getSentTime());//11
        XYParcelUtils.writeToParcel(dest, this.getObjectName());//12
        XYParcelUtils.writeToParcel(dest, this.getAvatar());//13
        XYParcelUtils.writeToParcel(dest, this.getSenderUserId());//14
        XYParcelUtils.writeToParcel(dest, this.getSenderUserName());//15
        // Slot 16 holds the content itself and must stay at the same position as the matching read
        // in the constructor.
        XYParcelUtils.writeToParcel(dest, this.getLatestMessage());//16
        XYParcelUtils.writeToParcel(dest, this.getDraft());//17
        XYParcelUtils.writeToParcel(dest, this.getPortraitUrl());//18
    }

    /**
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<XYConversation> CREATOR = new Creator<XYConversation>() {
        @Override
        public XYConversation createFromParcel(Parcel in) {
            return new XYConversation(in);
        }

        @Override
        public XYConversation[] newArray(int size) {
            return new XYConversation[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public XYConversationType getConversationType() {
        return conversationType;
    }

    public String getDraft() {
        return draft;
    }

    public XYMessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public XYMessage.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public XYMessage.SentStatus getSentStatus() {
        return sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public void setConversationType(XYConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setLatestMessage(XYMessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    /**
     * Sets objectName, not conversationTitle, from the name argument, together with the avatar.
     */
    public void setNameAndAvatar(String name, String avatar) {
        this.objectName = name;
        this.avatar = avatar;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setReceivedStatus(XYMessage.ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setSentStatus(XYMessage.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public enum ConversationNotificationStatus {
        /**
         * 免打扰状态
         */
        DO_NOT_DISTURB(0),
        /**
         * 接收新消息状态。
         */
        NOTIFY(1);

        private int value = 1;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        /**
         * 获取免打扰状态的int值。
         *
         * @return int 值。
         */
        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants by value; an unknown code falls back to NOTIFY, e.g.
         * setValue(0) gives DO_NOT_DISTURB while setValue(7) gives NOTIFY.
         */
        public static ConversationNotificationStatus setValue(int code) {
            for (ConversationNotificationStatus c : ConversationNotificationStatus.values()) {
                if (code == c.getValue()) {
                    return c;
                }
            }
            return NOTIFY;
        }
    }
}
