/*
 * Declares what an instant-messaging backend must offer: setup, connection, chat rooms, sending
 * and history, conversations, unread counts, a blacklist and message templates. Most operations
 * return void and report their results through callback objects. The exceptions are
 * getCurrentUserInfo and getMessageTemplate, which return values directly. init takes the Android
 * Context and app key. connect takes a token plus two separate callbacks.
 */
package com.jaldeno.imapi.service;

import android.content.Context;

import com.jaldeno.imapi.BaseMessageTemplate;
import com.jaldeno.imapi.XYChatRoomCallback;
import com.jaldeno.imapi.XYConversationType;
import com.jaldeno.imapi.XYIMConnectCallback;
import com.jaldeno.imapi.XYIMConnectStatusChangeCallback;
import com.jaldeno.imapi.XYIMOnReceiveMessageListener;
import com.jaldeno.imapi.XYIMResultCallback;
import com.jaldeno.imapi.XYIMSendMessageCallback;
import com.jaldeno.imapi.XYIMUserInfo;
import com.jaldeno.imapi.XYOperationCallback;
import com.jaldeno.imapi.api.ConversationListCallback;
import com.jaldeno.imapi.api.DeleteMessageCallback;
import com.jaldeno.imapi.api.HistoryMessageListCallback;
import com.jaldeno.imapi.api.UserInfoProvider;
import com.jaldeno.imapi.api.XYBlackListStatus;
import com.jaldeno.imapi.message.XYMessage;
import com.jaldeno.imapi.message.XYMessageContent;

public interface IMService {

    void setCurrentUserInfo(XYIMUserInfo user);

    void setMIPushAppkEY(String appKey,String appId);

    void setUserInfoProvider(UserInfoProvider provider);

    XYIMUserInfo getCurrentUserInfo();

    void init(Context context, String appkey);

    void connect(String token, XYIMConnectCallback connectCallback, XYIMConnectStatusChangeCallback callback);
    
    void logout();

    void quitChatRoom(String roomId, XYIMResultCallback<Boolean> callback);

    void registerMessageEvent(XYIMOnReceiveMessageListener callback);

    void joinChatRoom(String roomId,int count,XYOperationCallback callback);

    void getChatRoomInfo(String roomId, boolean b, XYChatRoomCallback callback);

    void registerMessageType(Class<? extends XYMessageContent> metaClass);

    /**
     * Takes a prebuilt XYMessage and also a separate token and content string, so callers supply
     * both.
     */
    void sendMessage(XYMessage mMessage, String token, String content, XYIMSendMessageCallback callback);

    void sendLocalMessage(XYMessage mMessage,XYIMSendMessageCallback callback);

    void startConversation(Context context,XYConversationType conversationType,String token,String title);

    void getConversationList(XYConversationType xyConversationType, ConversationListCallback callback);

    void removeConversation(XYConversationType type, String targetId, XYIMResultCallback<Boolean> callback);

    /**
     * The two getUnreadCount overloads differ in argument order. This one takes the callback first
     * and a conversation type only. The other adds a targetId and takes the callback last.
     */
    void getUnreadCount(XYIMResultCallback<Integer> xyIMResultCallback, XYConversationType conversationType);

    void getUnreadCount(XYConversationType conversationType, String targetId, XYIMResultCallback<Integer> callback);

    void clearMessagesUnreadStatus(XYConversationType type, String targetId, XYIMResultCallback<Boolean> callback);

    void getHistoryMessage(XYConversationType type, String targetId, int oldestMessageId, int count, HistoryMessageListCallback callback);

    /**
     * getBlacklist reports the entries as a String array. The status, add and remove operations
     * each identify their entry by a single token string.
     */
    void getBlacklist(XYIMResultCallback<String[]> callback);

    void getBlacklistStatus(String token, XYIMResultCallback<XYBlackListStatus> callback);

    void addToBlacklist(String token, XYIMResultCallback<Boolean> callback);

    void removeFromBlacklist(String token, XYIMResultCallback<Boolean> callback);

    /**
     * Messages are identified by int ids here, the same type getHistoryMessage takes for
     * oldestMessageId.
     */
    void deleteMessages(int[] msgIds, DeleteMessageCallback callback);

    void getTotalUnreadCount(XYIMResultCallback<Integer> callback);

    void registerMessageTemplate(BaseMessageTemplate template);

    /**
     * Templates are requested by XYMessageContent subclass, the same kind of class that
     * registerMessageType accepts.
     */
    BaseMessageTemplate getMessageTemplate(Class<? extends XYMessageContent> metaClass);
}
