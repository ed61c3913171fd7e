/*
 * Pairs an XYMessage with the list row's own state: a listening flag (false at first) and a
 * progress value (0 at first).
 */
package com.jaldeno.imapi.message;

/**
 * A message as shown in a chat list: the message plus display state.
 */
public class UIMessage {

    private final XYMessage message;
    private boolean isListening;
    private int progress;

    public UIMessage(XYMessage message) {
        this.message = message;
    }

    /**
     * Each call builds a new wrapper; nothing is pooled.
     */
    public static UIMessage obtain(XYMessage message) {
        return new UIMessage(message);
    }

    public XYMessage getMessage() {
        return message;
    }

    public XYMessageContent getContent() {
        // A wrapper around a null message gives null content instead of throwing.
        return message != null ? message.getContent() : null;
    }

    public boolean isListening() {
        return isListening;
    }

    public void setListening(boolean listening) {
        isListening = listening;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
