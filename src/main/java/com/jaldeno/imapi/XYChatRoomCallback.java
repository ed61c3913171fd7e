/*
 * Callback that hands over the users of a chat room as a list of strings.
 */
package com.jaldeno.imapi;

import java.util.List;

/**
 * 加入聊天室：回调聊天室内的用户
 */
public interface XYChatRoomCallback {
    void onChatRoomUser(List<String> users);
}
