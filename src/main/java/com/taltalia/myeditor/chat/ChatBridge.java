/*
 * Static front for the chat service: init creates a ChatServiceImpl only for mode 0 when
 * ChatAvailability agrees, applies stored options and calls its init. Every other method does
 * nothing until that has succeeded.
 */
package com.taltalia.myeditor.chat;

import android.content.Context;

import com.taltalia.myeditor.chat.db.ChatServiceImpl;
import com.taltalia.myeditor.im.ImService;

import java.util.HashMap;
import java.util.Map;

public class ChatBridge {
    private static ImService chatService;
    private static Map<Integer, Object> pendingValues = new HashMap<>();

    public static void reportEvent(String event, int value) {
        if (chatService == null) {
            return;
        }
        chatService.reportEvent(event, value);
    }

    public static void flushLog() {
        if (chatService == null) {
            return;
        }
        chatService.flushLog();
    }

    /**
     * A second init while a service exists is ignored; uninit must run first.
     */
    public static void init(Context context, int mode) {
        if (chatService != null) {
            return;
        }
        ImService imService = null;
        if (mode == 0 && ChatAvailability.isAvailable(mode)) {
            imService = new ChatServiceImpl();
        }
        if (imService == null) {
            return;
        }
        // Options are applied before imService.init so they are in place when the service starts.
        for (Map.Entry<Integer, Object> entry : pendingValues.entrySet()) {
            imService.setOption(entry.getKey().intValue(), entry.getValue());
        }
        imService.init(context);
        // Assigned only after init returns, so if init throws the bridge stays uninitialised.
        chatService = imService;
    }

    public static void setCurrentUser(String userId) {
        if (chatService == null) {
            return;
        }
        chatService.setCurrentUser(userId);
    }

    public static void setStatus(int i) {
        if (chatService == null) {
            return;
        }
        chatService.setStatus(i);
    }

    public static void uninit() {
        if (chatService == null) {
            return;
        }
        chatService.uninit();
        chatService = null;
    }
}
