package com.taltalia.myeditor.app.support.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that passes each message to the listener set on it (none set: dropped).
 * The account screens send result codes through it (100 success, 101 name taken ...).
 */
public class MessageTaskHandler extends Handler {

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    private MessageListener messageListener;

    public MessageTaskHandler() {
        super(Looper.getMainLooper());
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
