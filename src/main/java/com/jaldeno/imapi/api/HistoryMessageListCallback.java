package com.jaldeno.imapi.api;

import com.jaldeno.imapi.message.XYMessage;

import java.util.List;

/**
 * Earlier messages of a conversation, newest first.
 */
public interface HistoryMessageListCallback {
    void historyMessage(List<XYMessage> messages);
}
