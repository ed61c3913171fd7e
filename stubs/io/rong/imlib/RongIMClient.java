// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib 5.x), which no registry serves.
// No IM server is reachable: connecting reports the network as unavailable; messages, conversations,
// unread counts and the blacklist are kept locally in memory, as the SDK does in its local store.
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        IPC_DISCONNECT(-2), UNKNOWN(-1), NOT_IN_CHATROOM(23406), RC_NET_CHANNEL_INVALID(30001),
        RC_NET_UNAVAILABLE(30002), RC_MSG_RESP_TIMEOUT(30003), RC_CONN_USER_OR_PASSWD_ERROR(31004),
        RC_MSG_SEND_FAIL(30007), PARAMETER_ERROR(33003), NOT_IN_BLACKLIST(20604);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4), SERVER_INVALID(5), CONN_USER_BLOCKED(6);

            private final int code;

            ConnectionStatus(int code) {
                this.code = code;
            }

            public int getValue() {
                return code;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;
    private static final Set<Class<? extends MessageContent>> MESSAGE_TYPES = new LinkedHashSet<>();

    private Context context;
    private String appKey;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int nextMessageId = 1;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Set<String> blacklist = new LinkedHashSet<>();
    private final Map<String, List<ChatRoomMemberInfo>> chatRooms = new LinkedHashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context;
        INSTANCE.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new AnnotationNotFoundException("MessageTag missing on " + type.getName());
        }
        MESSAGE_TYPES.add(type);
    }

    public static Set<Class<? extends MessageContent>> getRegisteredMessageTypes() {
        return Collections.unmodifiableSet(MESSAGE_TYPES);
    }

    /**
     * No IM server can be reached: the status goes CONNECTING, then NETWORK_UNAVAILABLE, and the
     * callback gets RC_NET_UNAVAILABLE (an empty token is reported as incorrect).
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (token == null || token.isEmpty()) {
            INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
        if (callback != null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
        return INSTANCE;
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void logout() {
        currentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? Conversation.ConversationType.PRIVATE : type).getValue() + ":" + targetId;
    }

    private synchronized Message store(Message message) {
        message.setMessageId(nextMessageId++);
        if (message.getUId() == null) {
            message.setUId(UUID.randomUUID().toString());
        }
        messages.add(message);
        String k = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(k);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setTargetId(message.getTargetId());
            conversation.setConversationTitle(message.getTargetId());
            conversations.put(k, conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSentTime(message.getSentTime());
        conversation.setReceivedTime(message.getReceivedTime());
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    /**
     * Delivers a message as if the server had pushed it (used where a local peer exists).
     */
    public void receiveMessage(Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedTime(System.currentTimeMillis());
        store(message);
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceived(message, 0);
        }
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        store(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * The message is stored; without a connection it ends FAILED with RC_NET_UNAVAILABLE.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        if (blacklist.contains(message.getTargetId()) || status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                                ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        String k = key(type, targetId);
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = messages.get(i);
            if (key(m.getConversationType(), m.getTargetId()).equals(k)
                    && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                result.add(m);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public synchronized void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean removed = false;
        if (messageIds != null) {
            for (int id : messageIds) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getMessageId() == id) {
                        messages.remove(i);
                        removed = true;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = conversations.remove(key(type, targetId)) != null;
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        for (Message m : messages) {
            if (key(m.getConversationType(), m.getTargetId()).equals(key(type, targetId))) {
                m.getReceivedStatus().setRead();
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public synchronized void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        for (Conversation c : conversations.values()) {
            total += c.getUnreadMessageCount();
        }
        if (callback != null) {
            callback.onSuccess(total);
        }
    }

    public synchronized void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (callback != null) {
            callback.onSuccess(conversation == null ? 0 : conversation.getUnreadMessageCount());
        }
    }

    public synchronized void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation c : conversations.values()) {
            for (Conversation.ConversationType t : types) {
                if (c.getConversationType() == t) {
                    total += c.getUnreadMessageCount();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(total);
        }
    }

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        blacklist.add(userId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        boolean removed = blacklist.remove(userId);
        if (callback != null) {
            if (removed) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.NOT_IN_BLACKLIST);
            }
        }
    }

    public synchronized void getBlacklist(GetBlacklistCallback callback) {
        if (callback != null) {
            callback.onSuccess(blacklist.toArray(new String[0]));
        }
    }

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (callback != null) {
            callback.onSuccess(blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
        }
    }

    /**
     * Chat rooms live on the server: without a connection joining fails.
     */
    public synchronized void joinChatRoom(String chatRoomId, int messageCount, OperationCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        List<ChatRoomMemberInfo> members = chatRooms.get(chatRoomId);
        if (members == null) {
            members = new ArrayList<>();
            chatRooms.put(chatRoomId, members);
        }
        members.add(new ChatRoomMemberInfo(currentUserId, System.currentTimeMillis()));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void quitChatRoom(String chatRoomId, OperationCallback callback) {
        if (chatRooms.remove(chatRoomId) == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_IN_CHATROOM);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void getChatRoomInfo(String chatRoomId, int count, ChatRoomInfo.ChatRoomMemberOrder order,
                                             ResultCallback<ChatRoomInfo> callback) {
        List<ChatRoomMemberInfo> members = chatRooms.get(chatRoomId);
        if (members == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_IN_CHATROOM);
            }
            return;
        }
        ChatRoomInfo info = new ChatRoomInfo();
        info.setChatRoomId(chatRoomId);
        info.setMemberOrder(order);
        List<ChatRoomMemberInfo> list = new ArrayList<>(members);
        if (order == ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC) {
            Collections.reverse(list);
        }
        info.setMemberInfo(list.subList(0, Math.min(count, list.size())));
        info.setTotalMemberCount(members.size());
        if (callback != null) {
            callback.onSuccess(info);
        }
    }
}
