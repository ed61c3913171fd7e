/*
 * Reports true only for mode 0 when EMChat.getInstance() returns an instance; any Throwable raised
 * there counts as unavailable.
 */
package com.taltalia.myeditor.chat;

import com.easemob.chat.EMChat;

class ChatAvailability {
    public static boolean isAvailable(int i) {
        if (i == 0) {
            try {
                if (EMChat.getInstance() != null) {
                    return true;
                }
            } catch (Throwable unused) {
            }
        }
        return false;
    }
}
