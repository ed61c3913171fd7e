package com.calberix.serverlog.bean;

/**
 * One message for the server log: its type ("network", "networkProcessed", "userBehavior" ...),
 * its payload and when it was made.
 */
public final class MessageBean<T> {
    private String type;
    private T data;
    private long time = System.currentTimeMillis();

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final T getData() {
        return this.data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }
}
