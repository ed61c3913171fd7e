/*
 * Receives an event code, three integers, a payload and the sending listener.
 */
package com.taltalia.myeditor.explorer.callback;

public interface ItemEventListener {
    boolean dispatchEvent(int what, int arg1, int arg2, int arg3, Object data, ItemEventListener source);
}
