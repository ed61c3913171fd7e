package com.jaldeno.imapi.api;

import com.jaldeno.imapi.XYConversation;
import com.jaldeno.imapi.XYConversationType;

import java.util.List;

/**
 * Conversation list result: code 0 on success (lists may be null on failure), the conversations
 * of the asked type and the others, each newest first.
 */
public interface ConversationListCallback {
    void loadConversationListOver(int code, List<XYConversation> typedConversations, XYConversationType type,
                                  List<XYConversation> otherConversations);
}
