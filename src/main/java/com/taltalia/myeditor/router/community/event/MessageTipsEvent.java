/*
 * Event that says whether to show the follow-video tips and the message tips, and carries a
 * message count. The constructor sets all three public fields, which stay writable.
 */
package com.taltalia.myeditor.router.community.event;

public class MessageTipsEvent {
    public boolean needShowFollowVideoTips;
    public boolean needShowMessageTips;
    public int messageTipsCount;

    public MessageTipsEvent(boolean needShowFollowVideoTips,
                            boolean needShowMessageTips,
                            int messageTipsCount) {
        this.needShowFollowVideoTips = needShowFollowVideoTips;
        this.needShowMessageTips = needShowMessageTips;
        this.messageTipsCount = messageTipsCount;
    }
}
