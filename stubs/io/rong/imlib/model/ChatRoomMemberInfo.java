// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib 5.x), which no registry serves.
// No IM server is reachable: connecting reports the network as unavailable; messages, conversations,
// unread counts and the blacklist are kept locally in memory, as the SDK does in its local store.
package io.rong.imlib.model;

public class ChatRoomMemberInfo {
    private String userId;
    private long joinTime;

    public ChatRoomMemberInfo(String userId, long joinTime) {
        this.userId = userId;
        this.joinTime = joinTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
