/*
 * Callback for each received message, with an int of those left; returns a boolean.
 */
package com.jaldeno.imapi;

import com.jaldeno.imapi.message.XYMessage;

/**
 * 消息接收监听
 */
public interface XYIMOnReceiveMessageListener {
    boolean onReceived(XYMessage message, int left);
}
