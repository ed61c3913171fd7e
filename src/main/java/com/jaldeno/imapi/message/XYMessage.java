/*
 * Mutable IM message model with three nested code types: direction and send-state enums that map
 * integer codes both ways, and a bit-flag receive state. The obtain factory fills only target,
 * conversation type and content; the other fields keep their defaults until set.
 */
package com.jaldeno.imapi.message;

import com.jaldeno.imapi.XYConversationType;

/**
 * An IM message: where it belongs (conversation type and target), who sent it, its direction,
 * send and receive state and times, and its content.
 */
public class XYMessage {

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MessageDirection setValue(int code) {
            // Any code other than 2 is SEND, so 0 or an unknown 7 both read as outgoing.
            return code == 2 ? RECEIVE : SEND;
        }
    }

    public enum SentStatus {
        /**
         * Codes step by ten, from 10 to 60.
         */
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes give SENDING.
         */
        public static SentStatus setValue(int code) {
            for (SentStatus s : values()) {
                if (s.value == code) {
                    return s;
                }
            }
            // A code between steps, such as 25, matches nothing and falls back here.
            return SENDING;
        }
    }

    /**
     * Receive flags: bit 1 read, bit 2 listened, bit 4 downloaded, bit 8 retrieved.
     */
    public static class ReceivedStatus {
        /**
         * Bits other than the read bit are kept as given; only bit 1 has its own test and setter.
         */
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            // Tests only the lowest bit: flag 6 (listened and downloaded) is unread.
            return (flag & 1) == 1;
        }

        public void setRead() {
            // Ors in bit 1 and leaves the rest: 6 becomes 7.
            flag |= 1;
        }
    }

    private XYConversationType conversationType;
    private String targetId;
    private int messageId;
    /**
     * Starts as SEND, so a message from obtain counts as outgoing until told otherwise.
     */
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    /**
     * Starts at flag 0 rather than null, so getReceivedStatus().isRead() works on a fresh message.
     */
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    /**
     * No default: null until a status is set.
     */
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private XYMessageContent content;
    private String extra;
    private String uId;

    /**
     * messageId stays 0, both times stay 0 and sentStatus stays null on a message built here.
     */
    public static XYMessage obtain(String targetId, XYConversationType type, XYMessageContent content) {
        XYMessage message = new XYMessage();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public XYConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(XYConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        // Returns the held object itself, so calling setRead on it marks this message read.
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public XYMessageContent getContent() {
        return content;
    }

    public void setContent(XYMessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
