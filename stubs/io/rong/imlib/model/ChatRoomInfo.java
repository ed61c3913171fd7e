// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib 5.x), which no registry serves.
// No IM server is reachable: connecting reports the network as unavailable; messages, conversations,
// unread counts and the blacklist are kept locally in memory, as the SDK does in its local store.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomInfo {

    public enum ChatRoomMemberOrder {
        RC_CHAT_ROOM_MEMBER_ASC(1), RC_CHAT_ROOM_MEMBER_DESC(2);

        private final int value;

        ChatRoomMemberOrder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String chatRoomId;
    private ChatRoomMemberOrder memberOrder;
    private List<ChatRoomMemberInfo> memberInfo = new ArrayList<>();
    private int totalMemberCount;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public ChatRoomMemberOrder getMemberOrder() {
        return memberOrder;
    }

    public void setMemberOrder(ChatRoomMemberOrder memberOrder) {
        this.memberOrder = memberOrder;
    }

    public List<ChatRoomMemberInfo> getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(List<ChatRoomMemberInfo> memberInfo) {
        this.memberInfo = memberInfo;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(int totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }
}
