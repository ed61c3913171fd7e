/*
 * Connects the app's IMService interface to RongIMClient. Each public method converts app-side
 * types such as XYConversationType, XYMessage and XYIMUserInfo into the library's types, makes the
 * asynchronous library call, and passes the result back through the caller's callback. Library
 * error codes are turned into ErrorCode by their integer value. The expected order of calls is
 * init, then connect, then the messaging calls, then logout; logout clears the template map, the
 * user info provider and the cached user. The methods share the application context (used for
 * emoji rendering and push), the template map keyed by content class, and the cached current user.
 * Only text content is converted back: getXYMessage and the receive listener turn a TextMessage
 * into an XYTextMessage and drop other content.
 */
package com.jaldeno.imcore.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaldeno.imapi.BaseMessageTemplate;
import com.jaldeno.imapi.XYChatRoomCallback;
import com.jaldeno.imapi.XYConversation;
import com.jaldeno.imapi.XYConversationType;
import com.jaldeno.imapi.XYIMConnectCallback;
import com.jaldeno.imapi.XYIMConnectStatusChangeCallback;
import com.jaldeno.imapi.XYIMConnectionStatus;
import com.jaldeno.imapi.XYIMOnReceiveMessageListener;
import com.jaldeno.imapi.XYIMResultCallback;
import com.jaldeno.imapi.XYIMSendMessageCallback;
import com.jaldeno.imapi.XYIMUserInfo;
import com.jaldeno.imapi.XYOperationCallback;
import com.jaldeno.imapi.api.ConversationListCallback;
import com.jaldeno.imapi.api.DeleteMessageCallback;
import com.jaldeno.imapi.api.HistoryMessageListCallback;
import com.jaldeno.imapi.api.TemplateTag;
import com.jaldeno.imapi.api.UserInfoProvider;
import com.jaldeno.imapi.api.XYBlackListStatus;
import com.jaldeno.imapi.message.XYEmoji;
import com.jaldeno.imapi.message.XYMessage;
import com.jaldeno.imapi.message.XYMessageContent;
import com.jaldeno.imapi.message.XYTextMessage;
import com.jaldeno.imapi.model.ErrorCode;
import com.jaldeno.imapi.service.IMService;
import com.jaldeno.imcore.RongMessageContent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IMServiceImpl implements IMService {

    private static final String TAG = "IMService";
    /**
     * Application context stored by init. It stays null until init runs; connect and logout skip
     * their push client calls while it is null, and getXYMessage and the receive listener pass it
     * to XYEmoji.ensure.
     */
    private Context mContext;
    /**
     * Push credentials set by setMIPushAppkEY. They are read only in registerPush, which init
     * calls, so they take effect only if set before init.
     */
    private String mMIPushAppId;
    private String mMIPushAppKey;
    /**
     * App key stored by init and reused by connect to initialise RongPushClient.
     */
    private String mrongAppKey;
    /**
     * 消息模板
     */
    private Map<Class<? extends MessageContent>, BaseMessageTemplate> msgTmpMap = new HashMap<>();
    /**
     * Cached current user, in the library's UserInfo form. getCurrentUserInfo fills it lazily,
     * setCurrentUserInfo overwrites it, and logout sets it back to null.
     */
    private UserInfo currentUserInfo;
    /**
     * Consulted only when currentUserInfo is null, so a provider set after the cache is filled has
     * no effect until logout clears the cache.
     */
    private UserInfoProvider userInfoProvider;


    /**
     * Only CHATROOM maps to CHATROOM; every other value, including null (the == comparison does
     * not throw), maps to PRIVATE.
     */
    private Conversation.ConversationType getConversationType(XYConversationType xyConversationType) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        if (XYConversationType.CHATROOM == xyConversationType) {
            conversationType = Conversation.ConversationType.CHATROOM;
        }
        return conversationType;
    }

    /**
     * Converts a library message into an XYMessage. It returns null for any content that is not a
     * TextMessage, and every caller skips null results, so non-text messages silently disappear
     * from history and send callbacks.
     */
    private XYMessage getXYMessage(Message rcMessage) {
        XYMessage xyMessage = null;
        if (rcMessage.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) rcMessage.getContent();
            // XYEmoji.ensure processes the text with the stored context before it is wrapped, so
            // the emoji handling depends on init having run.
            CharSequence content = XYEmoji.ensure(mContext, textMessage.getContent());
            XYTextMessage xyTextMessage = XYTextMessage.obtain(content.toString());
            // Unlike getConversationType, the conversation type here is mapped by its integer
            // value, so types other than private and chatroom carry over.
            xyMessage = XYMessage.obtain(rcMessage.getTargetId(), XYConversationType.setValue(rcMessage.getConversationType().getValue()), xyTextMessage);
            // Any direction other than RECEIVE becomes SEND.
            xyMessage.setMessageDirection(rcMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ? XYMessage.MessageDirection.RECEIVE : XYMessage.MessageDirection.SEND);
            // A sent time of 0 is replaced with the current clock, so a message the library has
            // not stamped still sorts by time; for example, a stored message with sentTime 0 gets
            // the moment of conversion.
            xyMessage.setSentTime(rcMessage.getSentTime() == 0 ? System.currentTimeMillis() : rcMessage.getSentTime());
            // Statuses are mapped case by case; a library status that matches none of the branches
            // leaves the XYMessage status null.
            XYMessage.SentStatus sentStatus = null;
            if (Message.SentStatus.SENT == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.SENT;
            } else if (Message.SentStatus.SENDING == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.SENDING;
            } else if (Message.SentStatus.RECEIVED == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.RECEIVED;
            } else if (Message.SentStatus.READ == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.READ;
            } else if (Message.SentStatus.FAILED == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.FAILED;
            } else if (Message.SentStatus.DESTROYED == rcMessage.getSentStatus()) {
                sentStatus = XYMessage.SentStatus.DESTROYED;
            } else if (Message.SentStatus.CANCELED == rcMessage.getSentStatus()) {
                // CANCELED is reported to the app as FAILED.
                sentStatus = XYMessage.SentStatus.FAILED;
            }
            xyMessage.setSentStatus(sentStatus);
            xyMessage.setSenderUserId(rcMessage.getSenderUserId());
            xyMessage.setReceivedTime(rcMessage.getReceivedTime());
            xyMessage.setMessageId(rcMessage.getMessageId());
        }
        return xyMessage;
    }

    /**
     * 注册推送（FCM、小米推送）
     */
    private void registerPush(Context context) {
        // Builds the push configuration. FCM and the second push channel are each enabled in their
        // own try block, so a failure in one does not keep the other from being configured. init
        // calls this before RongIMClient.init.
        PushConfig.Builder builder = new PushConfig.Builder();
        try {
            builder.enableFCM(true);
        } catch (Exception e) {
        }
        // Throwable is caught instead of Exception because a class missing at runtime surfaces as
        // an Error such as NoClassDefFoundError, which a catch of Exception would let through.
        try {
            // 小米推送 SDK 不存在时此处抛出异常，跳过小米推送
            Class<MiPushClient> miPushClientClass = MiPushClient.class;
            builder.enableMiPush(mMIPushAppId, mMIPushAppKey);
        } catch (Throwable e) {
        }

        // A failure to apply the configuration is only printed, and init goes on to initialise the
        // client.
        try {
            RongPushClient.setPushConfig(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorts newest first by sent time; for example, times 100, 300 and 200 become 300, 200, 100.
     * Equal times compare as 0, and Collections.sort is stable, so conversations with equal times
     * keep their incoming order.
     */
    private void sortConversationByLastChatTime(List<XYConversation> conversations) {
        Collections.sort(conversations, new Comparator<XYConversation>() {
            @Override
            public int compare(XYConversation con1, XYConversation con2) {
                if (con2.getSentTime() == con1.getSentTime()) {
                    return 0;
                }
                return con2.getSentTime() > con1.getSentTime() ? 1 : -1;
            }
        });
    }

    /**
     * 加入黑名单
     */
    @Override
    public void addToBlacklist(String userId, final XYIMResultCallback<Boolean> callback) {
        // Library success carries no value and is reported as true; a null callback is allowed and
        // the result is then dropped.
        RongIMClient.getInstance().addToBlacklist(userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    /**
     * 清空会话未读消息
     */
    @Override
    public void clearMessagesUnreadStatus(XYConversationType conversationType, String targetId, final XYIMResultCallback<Boolean> callback) {
        // The conversation type goes through getConversationType, so any non-chatroom type clears
        // the private conversation with the same target.
        RongIMClient.getInstance().clearMessagesUnreadStatus(getConversationType(conversationType), targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    @Override
    public void connect(String token, final XYIMConnectCallback callback, final XYIMConnectStatusChangeCallback statusChangeCallback) {
        // The push client is initialised only if init has already stored the context and app key.
        if (mContext != null) {
            RongPushClient.init(mContext, mrongAppKey);
        }

        // The status listener is installed before connecting, so status changes during the connect
        // attempt reach statusChangeCallback. The status is mapped to XYIMConnectionStatus by
        // integer value.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (statusChangeCallback != null) {
                    statusChangeCallback.onChanged(XYIMConnectionStatus.valueOf(connectionStatus.getValue()));
                }
            }
        });

        // An incorrect token is reported through its own callback, separately from onError.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    /**
     * 删除消息
     */
    @Override
    public void deleteMessages(int[] messageId, final DeleteMessageCallback callback) {
        // A library error is reported as success(false), so the caller sees the same result for a
        // failed call and a false result. The callback is called without a null check, so it must
        // not be null.
        RongIMClient.getInstance().deleteMessages(messageId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.success(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                callback.success(false);
            }
        });
    }

    /**
     * 获取黑名单
     */
    @Override
    public void getBlacklist(final XYIMResultCallback<String[]> callback) {
        RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] strings) {
                if (callback != null) {
                    callback.onSuccess(strings);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(errorCode.getValue()));
                }
            }
        });
    }

    /**
     * 查看对指定用户的黑名单状态
     */
    @Override
    public void getBlacklistStatus(String userId, final XYIMResultCallback<XYBlackListStatus> callback) {
        // The library's blacklist status is mapped to XYBlackListStatus by integer value.
        RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (callback != null) {
                    callback.onSuccess(XYBlackListStatus.setValue(blacklistStatus.getValue()));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(errorCode.getValue()));
                }
            }
        });
    }

    /**
     * 获取聊天室信息
     */
    @Override
    public void getChatRoomInfo(String chatRoomId, boolean isAsc, final XYChatRoomCallback chatRoomCallback) {
        //升序
        ChatRoomInfo.ChatRoomMemberOrder order = ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC;
        // Ascending member order is the default; isAsc false switches the query to descending.
        if (!isAsc) {
            //降序
            order = ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC;
        }

        // Requests at most 500 members. On success only the user IDs are passed on, in the order
        // the library returned the members.
        RongIMClient.getInstance().getChatRoomInfo(chatRoomId, 500, order, new RongIMClient.ResultCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                List<ChatRoomMemberInfo> chatRoomMemberInfoList = chatRoomInfo.getMemberInfo();

                List<String> users = new LinkedList<>();
                for (ChatRoomMemberInfo chatRoomMemberInfo : chatRoomMemberInfoList) {
                    users.add(chatRoomMemberInfo.getUserId());
                }
                chatRoomCallback.onChatRoomUser(users);
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
            }
        });
    }

    /**
     * 获取会话列表
     */
    @Override
    public void getConversationList(final XYConversationType conversationTypes, final ConversationListCallback conversationListCallback) {
        // Fetches every conversation and splits it into two lists: conversations whose type equals
        // the requested type (mapped through getConversationType) go into the first list, and all
        // others go into the second. For example, with CHATROOM requested, a chatroom conversation
        // goes first and a private one second. Both lists are sorted newest first, and on success
        // the callback gets result code 0. On failure it gets the library error value and null
        // lists.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                //用户的会话列表为空
                if (conversations == null) {
                    // A null list is treated as empty, so the callback still fires, with two empty
                    // lists.
                    conversations = new ArrayList<Conversation>();
                }

                Conversation.ConversationType conversationType = getConversationType(conversationTypes);
                List<XYConversation> chatRoomConversations = new LinkedList<XYConversation>();
                List<XYConversation> privateConversations = new LinkedList<XYConversation>();
                for (Conversation conversation : conversations) {
                    // Each XYConversation is created with the requested type, not the
                    // conversation's own type.
                    XYConversation xyConversation = XYConversation.obtain(conversationTypes, conversation.getTargetId(), conversation.getConversationTitle());
                    xyConversation.setSentTime(conversation.getSentTime());
                    xyConversation.setReceivedTime(conversation.getReceivedTime());
                    xyConversation.setLatestMessageId(conversation.getLatestMessageId());

                    TextMessage rongTextMessage = null;
                    if (conversation.getLatestMessage() instanceof TextMessage) {
                        rongTextMessage = (TextMessage) conversation.getLatestMessage();
                    }
                    // A latest message that is absent or not text becomes an empty-text
                    // XYTextMessage, so every conversation carries a non-null latest message.
                    XYTextMessage xyTextMessage = XYTextMessage.obtain(rongTextMessage != null ? rongTextMessage.getContent() : "");
                    xyConversation.setLatestMessage(xyTextMessage);
                    xyConversation.setUnreadMessageCount(conversation.getUnreadMessageCount());
                    //会话类型相同
                    if (conversation.getConversationType() == conversationType) {
                        // Sender info is attached only for conversations of the requested type,
                        // and only when the latest text message carries a UserInfo.
                        if (rongTextMessage != null) {
                            UserInfo rongIMUserInfo = rongTextMessage.getUserInfo();
                            if (rongIMUserInfo != null) {
                                xyTextMessage.setUserInfo(new XYIMUserInfo(rongIMUserInfo.getUserId(), rongIMUserInfo.getName(), rongIMUserInfo.getPortraitUri()));
                            }
                        }
                        chatRoomConversations.add(xyConversation);
                    } else {
                        privateConversations.add(xyConversation);
                    }
                }

                sortConversationByLastChatTime(chatRoomConversations);
                sortConversationByLastChatTime(privateConversations);
                if (conversationListCallback != null) {
                    conversationListCallback.loadConversationListOver(0, chatRoomConversations, conversationTypes, privateConversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (conversationListCallback != null) {
                    conversationListCallback.loadConversationListOver(rongErrorCode.getValue(), null, conversationTypes, null);
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    @Override
    public XYIMUserInfo getCurrentUserInfo() {
        // The cache is built once per login. A set provider is asked for the library's current
        // user id; without one, the user id doubles as the name and the portrait is a Uri parsed
        // from an empty string. Each call returns a new XYIMUserInfo built from the cached values.
        if (currentUserInfo == null) {
            if (userInfoProvider != null) {
                XYIMUserInfo userInfo = userInfoProvider.getUserInfo(RongIMClient.getInstance().getCurrentUserId());
                currentUserInfo = new UserInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri());
            } else {
                //使用融云的userId作为昵称
                currentUserInfo = new UserInfo(RongIMClient.getInstance().getCurrentUserId(), RongIMClient.getInstance().getCurrentUserId(), Uri.parse(""));
            }
        }
        return new XYIMUserInfo(currentUserInfo.getUserId(), currentUserInfo.getName(), currentUserInfo.getPortraitUri());
    }

    /**
     * 获取历史消息
     */
    @Override
    public void getHistoryMessage(XYConversationType conversationType, String targetId, int oldestMessageId, int count, final HistoryMessageListCallback historyMessageListCallback) {
        // The type is mapped by integer value here, not through getConversationType.
        Conversation.ConversationType rcConversationType = Conversation.ConversationType.setValue(conversationType.getValue());
        // oldestMessageId and count are passed to the library unchanged. Non-text messages are
        // dropped by getXYMessage, so the list delivered can be shorter than count, and a null
        // list delivers nothing.
        RongIMClient.getInstance().getHistoryMessages(rcConversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) {
                    return;
                }

                List<XYMessage> xyMessages = new LinkedList<XYMessage>();
                for (Message rcMessage : messages) {
                    XYMessage xyMessage = getXYMessage(rcMessage);
                    if (xyMessage != null) {
                        xyMessages.add(xyMessage);
                    }
                }
                historyMessageListCallback.historyMessage(xyMessages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

    }

    @Override
    public BaseMessageTemplate getMessageTemplate(Class msgContentType) {
        // Looks up the template registered for a content class; it returns null for a class with
        // no registered template, and for every class after logout empties the map.
        return msgTmpMap.get(msgContentType);
    }

    /**
     * 获取未读消息总数
     */
    @Override
    public void getTotalUnreadCount(final XYIMResultCallback<Integer> callback) {
        // Forwards the library's total unread count unchanged.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (callback != null) {
                    callback.onSuccess(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    /**
     * 获取会话未读消息
     */
    @Override
    public void getUnreadCount(XYConversationType conversationType, String targetId, final XYIMResultCallback<Integer> callback) {
        // The type goes through getConversationType, so the count is for a chatroom or private
        // conversation with targetId.
        RongIMClient.getInstance().getUnreadCount(getConversationType(conversationType), targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (callback != null) {
                    callback.onSuccess(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    /**
     * 获取未读消息总数
     */
    @Override
    public void getUnreadCount(final XYIMResultCallback<Integer> callback, XYConversationType conversationType) {
        // The library overload takes the callback first and the conversation type after it.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (callback != null) {
                    callback.onSuccess(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        }, getConversationType(conversationType));
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context, String appKey) {
        // Storing the application context keeps this long-lived service from holding an Activity.
        // registerPush runs before the client is initialised, and the app key is stored for
        // connect to reuse.
        mContext = context.getApplicationContext();
        /**
         * 注册推送
         */
        registerPush(context);

        mrongAppKey = appKey;
        RongIMClient.init(mContext, appKey);
    }

    /**
     * 加入聊天室
     */
    @Override
    public void joinChatRoom(String chatRoomId, int messageCount, final XYOperationCallback callback) {
        // messageCount is passed to the library unchanged. The callback is called without a null
        // check on success.
        RongIMClient.getInstance().joinChatRoom(chatRoomId, messageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
            }
        });
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // Clears the template map, the provider and the cached user, so the next login builds user
        // info afresh. The push service is stopped only if init stored a context, then the library
        // session is logged out.
        msgTmpMap.clear();
        userInfoProvider = null;
        currentUserInfo = null;
        if (mContext != null) {
            RongPushClient.stopService(mContext);
        }
        RongIMClient.getInstance().logout();
    }

    /**
     * 退出聊天室
     */
    @Override
    public void quitChatRoom(String chatRoomId, final XYIMResultCallback<Boolean> callback) {
        // Success is reported as true and errors are mapped by value; the callback is used without
        // a null check.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
            }
        });
    }

    /**
     * 注册消息事件
     */
    @Override
    public void registerMessageEvent(final XYIMOnReceiveMessageListener listener) {
        // Installs a process-wide receive listener. Only text messages are converted and
        // forwarded, with direction and sent status mapped by integer value. The second argument
        // is passed through unchanged. The listener returns false for every message.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                if (message.getContent() instanceof TextMessage) {

                    TextMessage textMessage = (TextMessage) message.getContent();
                    CharSequence content = XYEmoji.ensure(mContext, textMessage.getContent());
                    // A message whose text is empty after emoji processing is not delivered to the
                    // app listener.
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    XYTextMessage xyTextMessage = XYTextMessage.obtain(content.toString());
                    XYMessage xyMessage = XYMessage.obtain(message.getTargetId(), XYConversationType.setValue(message.getConversationType().getValue()), xyTextMessage);
                    xyMessage.setSenderUserId(message.getSenderUserId());
                    xyMessage.setExtra(message.getExtra());
                    xyMessage.setMessageDirection(XYMessage.MessageDirection.setValue(message.getMessageDirection().getValue()));
                    xyMessage.setMessageId(message.getMessageId());
                    xyMessage.setObjectName(message.getObjectName());
                    xyMessage.setReceivedTime(message.getReceivedTime());
                    // The library's received-status flag is wrapped in a new
                    // XYMessage.ReceivedStatus.
                    xyMessage.setReceivedStatus(new XYMessage.ReceivedStatus(message.getReceivedStatus().getFlag()));
                    xyMessage.setSentStatus(XYMessage.SentStatus.setValue(message.getSentStatus().getValue()));
                    xyMessage.setSentTime(message.getSentTime());
                    xyMessage.setUId(message.getUId());
                    xyMessage.setTargetId(message.getTargetId());
                    listener.onReceived(xyMessage, i);
                }
                return false;
            }
        });
    }

    /**
     * 消息模板注册
     */
    @Override
    public void registerMessageTemplate(BaseMessageTemplate messageTemplate) {
        // The template class must carry a TemplateTag annotation; otherwise tag is null and the
        // next line throws NullPointerException. Its messageContent class becomes the key, so
        // registering a second template for the same class replaces the first.
        TemplateTag tag = messageTemplate.getClass().getAnnotation(TemplateTag.class);
        msgTmpMap.put(tag.messageContent(), messageTemplate);
    }

    /**
     * 消息类型注册
     */
    @Override
    public void registerMessageType(Class<? extends XYMessageContent> messageClass) {
        // Registers RongMessageContent with the library; an AnnotationNotFoundException is printed
        // and swallowed, so registration failure does not reach the caller.
        try {
            RongIMClient.registerMessageType(RongMessageContent.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除会话
     */
    @Override
    public void removeConversation(XYConversationType conversationType, String targetId, final XYIMResultCallback<Boolean> callback) {
        // Same mapping as getConversationType: only CHATROOM stays a chatroom, and every other
        // type removes the private conversation.
        Conversation.ConversationType wrappedConversationType = Conversation.ConversationType.PRIVATE;
        if (XYConversationType.CHATROOM == conversationType) {
            wrappedConversationType = Conversation.ConversationType.CHATROOM;
        }
        RongIMClient.getInstance().removeConversation(wrappedConversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
            }
        });
    }

    /**
     * 从黑名单中移除
     */
    @Override
    public void removeFromBlacklist(String userId, final XYIMResultCallback<Boolean> callback) {
        // Mirrors addToBlacklist: success becomes true, and a null callback is allowed.
        RongIMClient.getInstance().removeFromBlacklist(userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode rongErrorCode) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(rongErrorCode.getValue()));
                }
            }
        });
    }

    /**
     * 发送本地消息
     *
     * @param xyMessage            消息
     * @param sendMessageCallback  发送消息回调
     */
    @Override
    public void sendLocalMessage(final XYMessage xyMessage, final XYIMSendMessageCallback sendMessageCallback) {
        // Stores an outgoing text message locally through insertOutgoingMessage instead of sending
        // it. Any status other than SENT, SENDING, RECEIVED or READ is stored as FAILED. On
        // success the callback gets onAttached and then onSuccess, or onError with IPC_DISCONNECT
        // when the stored status is FAILED. For example, a SENDING message is stored as SENDING
        // and ends in onSuccess.
        final TextMessage textMessage = TextMessage.obtain(xyMessage.getContent().getMessage());
        Message.SentStatus sentStatus = Message.SentStatus.FAILED;
        if (XYMessage.SentStatus.SENT == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.SENT;
        } else if (XYMessage.SentStatus.SENDING == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.SENDING;
        } else if (XYMessage.SentStatus.RECEIVED == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.RECEIVED;
        } else if (XYMessage.SentStatus.READ == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.READ;
        }

        // A final copy is needed because the anonymous callback can capture only final or
        // effectively final locals.
        final Message.SentStatus finalSentStatus = sentStatus;
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.setValue(xyMessage.getConversationType().getValue()), xyMessage.getTargetId(),
                sentStatus, textMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                        XYMessage xyMessage = getXYMessage(message);
                        if (null != xyMessage) {
                            sendMessageCallback.onAttached(xyMessage);
                            // Statuses are compared by their integer values.
                            if (finalSentStatus.getValue() != Message.SentStatus.FAILED.getValue()) {
                                sendMessageCallback.onSuccess(xyMessage);
                            } else {
                                sendMessageCallback.onError(xyMessage, ErrorCode.IPC_DISCONNECT);
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // No stored message exists on error, so the caller's original XYMessage is
                        // passed back.
                        sendMessageCallback.onError(xyMessage, ErrorCode.valueOf(errorCode.getValue()));
                    }
                });
    }

    /**
     * Sends the message text as a TextMessage. The media callback is used so attach, progress and
     * cancel events can also be forwarded. Each event is converted by getXYMessage and dropped if
     * that returns null. pushContent and pushData are passed to the library unchanged.
     */
    @Override
    public void sendMessage(XYMessage xyMessage, String pushContent, String pushData, final XYIMSendMessageCallback
            sendMessageCallback) {

        IRongCallback.ISendMediaMessageCallback sendMediaMessageCallback = new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                XYMessage voipAttached = getXYMessage(message);
                if (voipAttached != null) {
                    sendMessageCallback.onAttached(voipAttached);
                }

            }

            @Override
            public void onProgress(Message message, int i) {
                XYMessage progress = getXYMessage(message);
                if (progress != null) {
                    sendMessageCallback.onProgress(progress, i);
                }
            }

            @Override
            public void onCanceled(Message message) {
                XYMessage cancel = getXYMessage(message);
                if (cancel != null) {
                    sendMessageCallback.onCanceled(cancel);
                }
            }

            @Override
            public void onSuccess(Message message) {

                XYMessage xyMessage = getXYMessage(message);
                if (null != xyMessage) {
                    sendMessageCallback.onSuccess(xyMessage);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                XYMessage xyMessage = getXYMessage(message);
                if (null != xyMessage) {
                    sendMessageCallback.onError(xyMessage, ErrorCode.valueOf(errorCode.getValue()));
                }

            }
        };
        TextMessage textMessage = TextMessage.obtain(xyMessage.getContent().getMessage());

        Message message = Message.obtain(xyMessage.getTargetId(), Conversation.ConversationType.setValue(xyMessage.getConversationType().getValue()), textMessage);
        // Any direction other than RECEIVE is sent as SEND.
        message.setMessageDirection(xyMessage.getMessageDirection() == XYMessage.MessageDirection.RECEIVE ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);

        // Only SENT, SENDING, RECEIVED and READ are mapped; any other status leaves sentStatus
        // null when it is set on the message.
        Message.SentStatus sentStatus = null;
        if (XYMessage.SentStatus.SENT == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.SENT;
        } else if (XYMessage.SentStatus.SENDING == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.SENDING;
        } else if (XYMessage.SentStatus.RECEIVED == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.RECEIVED;
        } else if (XYMessage.SentStatus.READ == xyMessage.getSentStatus()) {
            sentStatus = Message.SentStatus.READ;
        }
        message.setSentStatus(sentStatus);

        message.setSenderUserId(xyMessage.getSenderUserId());
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, sendMediaMessageCallback);
    }

    /**
     * 设置当前用户信息
     */
    @Override
    public void setCurrentUserInfo(XYIMUserInfo userInfo) {
        // Replaces the cache, so getCurrentUserInfo returns these values without consulting the
        // provider until logout clears them.
        currentUserInfo = new UserInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri());
    }

    /**
     * 设置小米推送APP
     *
     * @param appId  appId
     * @param appKey appKEY
     */
    @Override
    public void setMIPushAppkEY(String appId, String appKey) {
        // These values are only stored here; registerPush reads them when init runs.
        mMIPushAppId = appId;
        mMIPushAppKey = appKey;
    }

    /**
     * 设置用户信息提供者
     */
    @Override
    public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        // The provider is used only while the cached user is null.
        this.userInfoProvider = userInfoProvider;
    }

    /**
     * 开启会话
     */
    @Override
    public void startConversation(Context context, XYConversationType conversationType, String targetId, String liveUrl) {
        // Builds a view URI with scheme rong and the process name as host. Its path is
        // conversation followed by the lower-cased type name, and targetId and liveUrl are added
        // as query parameters.
        String packageName = context.getApplicationInfo().processName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("liveUrl", liveUrl).build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity, and
        // Android refuses to start an activity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
