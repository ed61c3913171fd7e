/*
 * Immutable message that carries four integer values, an arbitrary payload object and an optional
 * ItemEventListener, all set once at construction.
 */
package com.taltalia.myeditor.explorer.model;

import com.taltalia.myeditor.explorer.callback.ItemEventListener;

public class NotifyItem {
    public final int what;
    public final int lParam;
    public final int wParam;
    public final int nStatus;
    public final Object obj;
    public final ItemEventListener cb;

    /**
     * Delegates to the full constructor with a null listener, so items built this way always have
     * cb == null.
     */
    public NotifyItem(int what, int lParam, int wParam, int nStatus, Object obj) {
        this(what, lParam, wParam, nStatus, obj, null);
    }

    public NotifyItem(int what, int lParam, int wParam, int nStatus, Object obj, ItemEventListener cb) {
        this.what = what;
        this.lParam = lParam;
        this.wParam = wParam;
        this.nStatus = nStatus;
        this.obj = obj;
        this.cb = cb;
    }
}
